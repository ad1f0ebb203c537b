/*
 * Loads the raw_ad and translated_ad array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesAD extends SectionContents {
	public PhrasesAD(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_ad);
		mTranslatedStrings = res.getStringArray(R.array.translated_ad);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
