/*
 * Loads the raw_ag and translated_ag array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesAG extends SectionContents {
	public PhrasesAG(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_ag);
		mTranslatedStrings = res.getStringArray(R.array.translated_ag);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
