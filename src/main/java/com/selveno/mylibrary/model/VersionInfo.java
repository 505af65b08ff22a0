package com.selveno.mylibrary.model;

/**
 * 版本信息。newver, min and url come from the server's "data" object (Gson); the others are set
 * by the caller before it hands the object to VersionManager.
 */
public class VersionInfo {
	/** Newest version, "x.y.z". */
	private String newver;
	/** Lowest version still allowed, "x.y.z". */
	private String min;
	/** Download address of the new package; "" means there is no update. */
	private String url;
	/** 0 = up to date, 2 = optional update, 3 = below the minimum version. */
	private int fupdate;
	private boolean force;
	private String curVersion;
	/** Folder the package is downloaded into. */
	private String dirPath;

	public String getNewver() {
		return newver;
	}

	public String getMin() {
		return min;
	}

	public String getUrl() {
		return url;
	}

	public int getFupdate() {
		return fupdate;
	}

	public void setFupdate(int fupdate) {
		this.fupdate = fupdate;
	}

	public boolean isForce() {
		return force;
	}

	public void setForce(boolean force) {
		this.force = force;
	}

	public String getCurVersion() {
		return curVersion;
	}

	public void setCurVersion(String curVersion) {
		this.curVersion = curVersion;
	}

	public String getDirPath() {
		return dirPath;
	}

	public void setDirPath(String dirPath) {
		this.dirPath = dirPath;
	}
}
