// Stand-in for the AR SDK's RecoData (not served by any registry): a recognition result as the engine hands it
// to the app: the widget type and the target's resources (type 3 = image gallery).
package com.hsar.data;

import java.util.List;

public class RecoData {
	private int type;
	private List<Resource> resourceList;

	public RecoData(int type, List<Resource> resourceList) {
		this.type = type;
		this.resourceList = resourceList;
	}

	public int getType() {
		return type;
	}

	public List<Resource> getResourceList() {
		return resourceList;
	}
}
