// Stand-in for the AR SDK's RecoData (not served by any registry): a recognition result as the engine hands it
// to the app: the widget type, whether the target's content is one of the app's own (customer) widgets,
// and the target's resources (type 3 = image gallery).
package com.hsar.data;

import java.util.List;

public class RecoData {
	private int type;
	private boolean customer;
	private List<Resource> resourceList;

	public RecoData(int type, boolean customer, List<Resource> resourceList) {
		this.type = type;
		this.customer = customer;
		this.resourceList = resourceList;
	}

	/** True when the widget is the app's own (createCustomerARWidget), else the SDK's (createARWidget). */
	public boolean isCustomer() {
		return customer;
	}

	public int getType() {
		return type;
	}

	public List<Resource> getResourceList() {
		return resourceList;
	}
}
