// Stand-in for the AR SDK's CloudRecoResult (not served by any registry): the recognised targets a widget is made
// for (ARWidget.cloudRecoResult).
package com.hsar.data;

import java.util.List;

public class CloudRecoResult {
	private List<Instance> instances;

	public CloudRecoResult(List<Instance> instances) {
		this.instances = instances;
	}

	public List<Instance> getInstances() {
		return instances;
	}
}
