/*
 * Loads the raw_r and translated_r array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesR extends SectionContents {
	public PhrasesR(Resources res, int reorder) {
		mTheStrings = res.getStringArray(R.array.raw_r);
		mTranslatedStrings = res.getStringArray(R.array.translated_r);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
