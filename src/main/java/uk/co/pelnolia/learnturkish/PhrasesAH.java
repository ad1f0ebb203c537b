/*
 * Loads the raw_ah and translated_ah array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesAH extends SectionContents {
	public PhrasesAH(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_ah);
		mTranslatedStrings = res.getStringArray(R.array.translated_ah);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
