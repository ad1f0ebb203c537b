/*
 * Loads the raw_j and translated_j array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesJ extends SectionContents {
	public PhrasesJ(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_j);
		mTranslatedStrings = res.getStringArray(R.array.translated_j);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
