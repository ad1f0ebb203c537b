package uk.co.pelnolia.learnturkish;

import java.util.Comparator;

// Orders pairs by their content string.
class PairComparator implements Comparator<MyPair> {
	@Override
	public int compare(MyPair lhs, MyPair rhs) {
		return lhs.content.compareTo(rhs.content);
	}
}
