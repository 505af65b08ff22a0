// Stand-in for the AR SDK's OnPreFectchListener (not served by any registry): result of RecoARFragment.perFetches().
package com.hsar.out;

public interface OnPreFectchListener {
	void preFectchFaild();

	void preFectchSuccess();
}
