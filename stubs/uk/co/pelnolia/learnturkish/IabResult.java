// Stand-in for Google Play billing's result of an operation: a response code, 0 for success.
package uk.co.pelnolia.learnturkish;

public class IabResult {
	private final int mResponse;

	public IabResult(int response) {
		mResponse = response;
	}

	public int getResponse() {
		return mResponse;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
