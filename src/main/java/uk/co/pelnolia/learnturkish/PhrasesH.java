/*
 * Loads the raw_h and translated_h array resources into inherited fields, then calls
 * ReorderStrings only when reorder is nonzero.
 */
package uk.co.pelnolia.learnturkish;

import android.content.res.Resources;

public class PhrasesH extends SectionContents {
	public PhrasesH(Resources res,int reorder){

		mTheStrings = res.getStringArray(R.array.raw_h);
		mTranslatedStrings = res.getStringArray(R.array.translated_h);

		if (reorder != 0) ReorderStrings(reorder);
	}
}
