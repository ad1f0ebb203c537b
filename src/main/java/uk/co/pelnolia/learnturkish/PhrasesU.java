/*
 * Loads the raw_u and translated_u array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesU extends SectionContents {
	public PhrasesU(Resources res, int reorder) {
		mTheStrings = res.getStringArray(R.array.raw_u);
		mTranslatedStrings = res.getStringArray(R.array.translated_u);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
