/*
 * Loads the raw_t and translated_t array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesT extends SectionContents {
	public PhrasesT(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_t);
		mTranslatedStrings = res.getStringArray(R.array.translated_t);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
