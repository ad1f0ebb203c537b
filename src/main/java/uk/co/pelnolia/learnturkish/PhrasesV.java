/*
 * Loads the raw_v and translated_v array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesV extends SectionContents {
	public PhrasesV(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_v);
		mTranslatedStrings = res.getStringArray(R.array.translated_v);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
