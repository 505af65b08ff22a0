// Stand-in for the AR SDK's OnCloudRecognizeListener (not served by any registry): results of a cloud recognition
// (errors -8 and -2: authentication failed).
package com.hsar.out;

import com.hsar.data.RecoData;

public interface OnCloudRecognizeListener {
	void onCloudRecoFail(int error);

	void onCloudRecoSuccess(RecoData data);
}
