/*
 * Loads the raw_ae and translated_ae array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesAE extends SectionContents {
	public PhrasesAE(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_ae);
		mTranslatedStrings = res.getStringArray(R.array.translated_ae);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
