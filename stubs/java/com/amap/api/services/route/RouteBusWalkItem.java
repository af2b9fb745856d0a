// Stands in for the AMap search SDK (com.amap.api.services): the walk of one route step, straight
// to a stop or to the end ("步行320米到达西单"); no instruction when there is nothing to walk.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class RouteBusWalkItem {
	private final List<WalkStep> steps = new ArrayList<WalkStep>();

	RouteBusWalkItem(double metres, String target) {
		if (metres >= 1) steps.add(new WalkStep("步行" + Math.round(metres) + "米到达" + target));
	}

	public List<WalkStep> getSteps() {
		return steps;
	}
}
