/*
 * Loads the raw_ab and translated_ab array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesAB extends SectionContents {
	public PhrasesAB(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_ab);
		mTranslatedStrings = res.getStringArray(R.array.translated_ab);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
