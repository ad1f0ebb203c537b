/*
 * Loads the raw_i and translated_i array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesI extends SectionContents {
	public PhrasesI(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_i);
		mTranslatedStrings = res.getStringArray(R.array.translated_i);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
