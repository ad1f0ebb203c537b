/*
 * Loads the raw_o and translated_o array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesO extends SectionContents {
	public PhrasesO(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_o);
		mTranslatedStrings = res.getStringArray(R.array.translated_o);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
