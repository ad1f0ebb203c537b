/*
 * Loads the raw_p and translated_p array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesP extends SectionContents {
	public PhrasesP(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_p);
		mTranslatedStrings = res.getStringArray(R.array.translated_p);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
