/*
 * Loads the raw_aj and translated_aj array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesAJ extends SectionContents {
	public PhrasesAJ(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_aj);
		mTranslatedStrings = res.getStringArray(R.array.translated_aj);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
