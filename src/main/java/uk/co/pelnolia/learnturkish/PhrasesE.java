/*
 * Loads the raw_e and translated_e array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesE extends SectionContents {
	public PhrasesE(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_e);
		mTranslatedStrings = res.getStringArray(R.array.translated_e);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
