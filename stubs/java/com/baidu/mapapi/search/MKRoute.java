// Stand-in for the Baidu map SDK 2.x route (com.baidu.mapapi.search.MKRoute): for a bus line, one
// step per stop, in stop order.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;

public class MKRoute {
    private final ArrayList<MKStep> steps = new ArrayList<MKStep>();

    void addStep(MKStep step) {
        steps.add(step);
    }

    public int getNumSteps() {
        return steps.size();
    }

    public MKStep getStep(int index) {
        return steps.get(index);
    }

    public GeoPoint getStart() {
        return steps.isEmpty() ? null : steps.get(0).getPoint();
    }
}
