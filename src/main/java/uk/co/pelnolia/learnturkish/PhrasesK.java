/*
 * Loads the raw_k and translated_k array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesK extends SectionContents {
	public PhrasesK(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_k);
		mTranslatedStrings = res.getStringArray(R.array.translated_k);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
