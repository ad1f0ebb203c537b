/*
 * Loads the raw_al and translated_al array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesAL extends SectionContents {
	public PhrasesAL(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_al);
		mTranslatedStrings = res.getStringArray(R.array.translated_al);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
