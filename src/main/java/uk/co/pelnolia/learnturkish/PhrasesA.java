/*
 * Loads the raw_a and translated_a array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesA extends SectionContents {
	public PhrasesA(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_a);
		mTranslatedStrings = res.getStringArray(R.array.translated_a);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
