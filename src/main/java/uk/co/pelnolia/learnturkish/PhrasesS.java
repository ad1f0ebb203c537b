/*
 * Loads the raw_s and translated_s array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesS extends SectionContents {
	public PhrasesS(Resources res, int reorder) {
		mTheStrings = res.getStringArray(R.array.raw_s);
		mTranslatedStrings = res.getStringArray(R.array.translated_s);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
