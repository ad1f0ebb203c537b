/*
 * Loads the raw_ac and translated_ac array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesAC extends SectionContents {
	public PhrasesAC(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_ac);
		mTranslatedStrings = res.getStringArray(R.array.translated_ac);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
