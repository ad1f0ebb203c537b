/*
 * Loads the raw_n and translated_n array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesN extends SectionContents {
	public PhrasesN(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_n);
		mTranslatedStrings = res.getStringArray(R.array.translated_n);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
