/*
 * Loads the raw_f and translated_f array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesF extends SectionContents {
	public PhrasesF(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_f);
		mTranslatedStrings = res.getStringArray(R.array.translated_f);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
