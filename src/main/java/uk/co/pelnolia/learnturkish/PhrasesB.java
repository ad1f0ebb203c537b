/*
 * Loads the raw_b and translated_b array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesB extends SectionContents {
	public PhrasesB(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_b);
		mTranslatedStrings = res.getStringArray(R.array.translated_b);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
