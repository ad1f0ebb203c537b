/*
 * Loads the raw_ak and translated_ak array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesAK extends SectionContents {
	public PhrasesAK(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_ak);
		mTranslatedStrings = res.getStringArray(R.array.translated_ak);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
