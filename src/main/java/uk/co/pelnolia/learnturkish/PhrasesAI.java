/*
 * Loads the raw_ai and translated_ai array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesAI extends SectionContents {
	public PhrasesAI(Resources res, int reorder){

		mTheStrings = res.getStringArray(R.array.raw_ai);
		mTranslatedStrings = res.getStringArray(R.array.translated_ai);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
