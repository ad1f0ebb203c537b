// Stand-in for the Facebook SDK's sharer: the result of a share, whose post id is unknown outside Facebook.
package com.facebook.share;

public interface Sharer {
	class Result {
		private final String mPostId;

		public Result(String postId) {
			mPostId = postId;
		}

		public String getPostId() {
			return mPostId;
		}
	}
}
