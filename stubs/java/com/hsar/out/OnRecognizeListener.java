// Stand-in for the AR SDK's OnRecognizeListener (not served by any registry): results of a local recognition.
package com.hsar.out;

import com.hsar.data.RecoData;

public interface OnRecognizeListener {
	void onRecoFail(int error);

	void onRecoSuccess(RecoData data);
}
