// Stand-in for the AR SDK's Instance (not served by any registry): one recognised target of a CloudRecoResult,
// with its resources.
package com.hsar.data;

import java.util.List;

public class Instance {
	private List<Resource> resources;

	public Instance(List<Resource> resources) {
		this.resources = resources;
	}

	public List<Resource> getResources() {
		return resources;
	}
}
