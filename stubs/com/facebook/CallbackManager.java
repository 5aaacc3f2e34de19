/*
 * Stand-in for the Facebook SDK's CallbackManager, which no registry here serves: it hands the
 * results of the Facebook login screens to their callbacks. The stand-in starts no such screen.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

	/**
	 * Answers whether the result belonged to a Facebook screen and was handled.
	 */
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {

		public static CallbackManager create() {
			return new CallbackManager() {
				// Always false, unlike the SDK, which reports handled results.
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					// No Facebook screen is ever started by the stand-in, so no result is its own.
					return false;
				}
			};
		}
	}
}
