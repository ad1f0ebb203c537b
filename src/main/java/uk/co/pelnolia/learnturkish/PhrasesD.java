/*
 * Loads the raw_d and translated_d array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesD extends SectionContents {
	public PhrasesD(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_d);
		mTranslatedStrings = res.getStringArray(R.array.translated_d);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
