package uk.co.pelnolia.learnturkish;

// Holds a string together with two integer values.
class MyPair {
	String content;  // The string in translated strings that were found in raw strings.
	Integer page;    // The section where the string was found.
	Integer position;  // The index in translated strings to the item where the string was found.
}
