// Stand-in for Baidu's location SDK LocationClientOption (not served by any registry): which
// providers LocationClient asks Android's LocationManager.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		/** GPS (when opened) and the network provider together. */
		Hight_Accuracy
	}

	LocationMode mode;
	/** Kept as given; Android's providers answer in WGS84 and this stand-in converts nothing. */
	String coorType;
	boolean openGps;

	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}
}
