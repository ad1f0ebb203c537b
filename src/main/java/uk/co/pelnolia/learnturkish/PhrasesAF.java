/*
 * Loads the raw_af and translated_af array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesAF extends SectionContents {
	public PhrasesAF(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_af);
		mTranslatedStrings = res.getStringArray(R.array.translated_af);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
