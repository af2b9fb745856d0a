/*
 * Data holder that links a line id to a station id, with leftOrder and rightOrder kept as strings.
 */
package com.eldera.gongjiao.model;

public class LinesStations {
    private String id;
    private String lineId;
    private String stationId;
    /**
     * The orders are strings, so comparing them directly is lexicographic: "10" sorts before "9".
     * Parse them before ordering numerically.
     */
    private String leftOrder;
    private String rightOrder;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getLineId() {
        return lineId;
    }
    public void setLineId(String lineId) {
        this.lineId = lineId;
    }
    public String getStationId() {
        return stationId;
    }
    public void setStationId(String stationId) {
        this.stationId = stationId;
    }
    public String getLeftOrder() {
        return leftOrder;
    }
    public void setLeftOrder(String leftOrder) {
        this.leftOrder = leftOrder;
    }
    public String getRightOrder() {
        return rightOrder;
    }
    public void setRightOrder(String rightOrder) {
        this.rightOrder = rightOrder;
    }
    /**
     * Arguments follow the field order: id, lineId, stationId, leftOrder, rightOrder.
     */
    public LinesStations(String id, String lineId, String stationId,
            String leftOrder, String rightOrder) {
        super();
        this.id = id;
        this.lineId = lineId;
        this.stationId = stationId;
        this.leftOrder = leftOrder;
        this.rightOrder = rightOrder;
    }
    public LinesStations(){}
	@Override
	public String toString() {
		// Output has the form "LinesStations [id=1, lineId=2, stationId=3, leftOrder=4,
		// rightOrder=5]", and null fields print as "null".
		return "LinesStations [id=" + id + ", lineId=" + lineId
				+ ", stationId=" + stationId + ", leftOrder=" + leftOrder
				+ ", rightOrder=" + rightOrder + "]";
	}
    
    
}
