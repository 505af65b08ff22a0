// Stand-in for the AR SDK's OnStableTestListener (not served by any registry): the camera image never held still
// long enough to recognise.
package com.hsar.out;

public interface OnStableTestListener {
	void stableFail();
}
