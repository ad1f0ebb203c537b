/*
 * Loads the raw_aa and translated_aa array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesAA extends SectionContents {
	public PhrasesAA(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_aa);
		mTranslatedStrings = res.getStringArray(R.array.translated_aa);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
