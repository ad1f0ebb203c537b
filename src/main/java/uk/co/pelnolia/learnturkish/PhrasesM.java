/*
 * Loads the raw_m and translated_m array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesM extends SectionContents {
	public PhrasesM(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_m);
		mTranslatedStrings = res.getStringArray(R.array.translated_m);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
