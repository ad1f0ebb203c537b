/*
 * Loads the raw_l and translated_l array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesL extends SectionContents {
	public PhrasesL(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_l);
		mTranslatedStrings = res.getStringArray(R.array.translated_l);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
