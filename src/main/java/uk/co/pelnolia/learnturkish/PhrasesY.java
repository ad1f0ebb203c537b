/*
 * Loads the raw_y and translated_y array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesY extends SectionContents {
	public PhrasesY(Resources res, int reorder) {
		mTheStrings = res.getStringArray(R.array.raw_y);
		mTranslatedStrings = res.getStringArray(R.array.translated_y);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
