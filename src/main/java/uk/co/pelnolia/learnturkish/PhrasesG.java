/*
 * Loads the raw_g and translated_g array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesG extends SectionContents {
	public PhrasesG(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_g);
		mTranslatedStrings = res.getStringArray(R.array.translated_g);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
