/*
 * Loads the raw_c and translated_c array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesC extends SectionContents {
	public PhrasesC(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_c);
		mTranslatedStrings = res.getStringArray(R.array.translated_c);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
