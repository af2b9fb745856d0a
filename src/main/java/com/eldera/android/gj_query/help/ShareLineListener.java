package com.eldera.android.gj_query.help;

import android.app.Activity;

import com.eldera.android.gj_query.db.Share_Bus_Line_DAO;
import com.eldera.android.gj_query.model.Collect_Bus_Line;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Saves a shared bus line after a share that reports code 200, keyed by the line name plus the
 * start and end stations.
 */
public class ShareLineListener implements SocializeListeners.SnsPostListener {
	private Activity context;
	private String lineName;
	private String startStationName;
	private String endStationName;
	private String startTime;
	private String endTime;
	
	public ShareLineListener(Activity context,String lineName,
			String startStationName,
			String endStationName,
			String startTime,
			String endTime) {
		this.context = context;
			this.lineName = lineName;
			this.startStationName = startStationName;
			this.endStationName = endStationName;
			this.startTime = startTime;
			this.endTime = endTime;
	}

	/**
	 * Nothing happens when the share begins; only completion is handled.
	 */
	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {
			System.out.println(eCode + "--");
		if (eCode == 200) {
					// The lookup ignores startTime and endTime, so they are stored only from the
					// first successful share of a given line and its stations. A later share with
					// different times leaves the stored row unchanged.
					Share_Bus_Line_DAO share_dao = new Share_Bus_Line_DAO(context);
					Collect_Bus_Line collect_bus_line = share_dao
							.findByName(lineName,
									startStationName,
									endStationName);
					if (collect_bus_line == null) {
						Collect_Bus_Line bus_Line = new Collect_Bus_Line(
								lineName, startStationName,
								endStationName, 
								startTime,
								endTime);
						share_dao.addModel(bus_Line);
					}
		}
	}

}
