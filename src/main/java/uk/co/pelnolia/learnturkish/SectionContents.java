/*
 * Holds a string array and a parallel translated array, and can present both in sorted order
 * without moving the arrays. contentList maps each display position to an original index.
 * ReorderStrings builds that map, and getString, getTranslatedString and getPosition then go
 * through it while mReordered is true.
 */
package uk.co.pelnolia.learnturkish;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public abstract class SectionContents {
	protected String[] mTheStrings;
	protected String[] mTranslatedStrings;
	protected ArrayList<MyStringInt> contentList;
	protected boolean mReordered = false;

	public int getCount() {
		return mTheStrings.length;
	}

	public String getString(int position) {
		// When reordered, position 0 is the first sorted entry, and its index reads the same row
		// from both arrays, so each pair stays aligned.
		return mTheStrings[mReordered ? contentList.get(position).index : position];
	}

	public String getTranslatedString(int position) {
		return mTranslatedStrings[mReordered ? contentList.get(position).index : position];
	}

	// The position of an entry of the arrays, once reordered
	public int getPosition(int index) {
		// Linear search for the inverse mapping; it returns index unchanged when not reordered or
		// when no entry carries it.
		for (int i=0; mReordered && i<contentList.size(); i++) {
			if (contentList.get(i).index == index) return i;
		}
		return index;
	}

	/**
	 * A reorder of 1 sorts by mTheStrings and 2 by mTranslatedStrings; index keeps each entry's
	 * original row.
	 */
	protected void ReorderStrings(int reorder) {
		contentList = new ArrayList<MyStringInt>();
		mReordered = true;
		if (reorder == 1) {
			for (int i=0; i<mTheStrings.length; i++) {
				MyStringInt thePair = new MyStringInt();
				thePair.content = mTheStrings[i];
				thePair.index = i;
				contentList.add(thePair);
			}
		}
		else if (reorder == 2) {
			for (int i=0; i<mTranslatedStrings.length; i++) {
				MyStringInt thePair = new MyStringInt();
				thePair.content = mTranslatedStrings[i];
				thePair.index = i;
				contentList.add(thePair);
			}
		}
		// compareTo orders by character code, so uppercase sorts before lowercase;
		// Collections.sort is stable, so equal strings keep their original order.
		Collections.sort(contentList, new MyComparator());
	}

	class MyComparator implements Comparator<MyStringInt> {
		@Override
		public int compare(MyStringInt lhs, MyStringInt rhs) {
			return lhs.content.compareTo(rhs.content);
		}
	}

	class MyStringInt {
		Integer index;
		String content;
	}
}
