// Stands in for the AMap search SDK (com.amap.api.services): one walking instruction of a route.
package com.amap.api.services.route;

public class WalkStep {
	private final String instruction;

	WalkStep(String instruction) {
		this.instruction = instruction;
	}

	public String getInstruction() {
		return instruction;
	}
}
