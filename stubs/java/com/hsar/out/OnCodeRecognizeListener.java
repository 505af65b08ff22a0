// Stand-in for the AR SDK's OnCodeRecognizeListener (not served by any registry): a recognised bar/QR code.
package com.hsar.out;

public interface OnCodeRecognizeListener {
	void findCodeSuccess(String type, String content);
}
