/*
 * Loads the raw_z and translated_z array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesZ extends SectionContents {
	public PhrasesZ(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_z);
		mTranslatedStrings = res.getStringArray(R.array.translated_z);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
