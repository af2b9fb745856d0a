package com.eldera.android.gj_query.help;

import android.app.Activity;

import com.eldera.android.gj_query.db.Share_Bus_Station_DAO;
import com.eldera.android.gj_query.model.Collect_Bus_Station;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * On share code 200, this saves the station once, keyed by stationName alone. lines is stored
 * from the first successful share and is never updated by later shares.
 */
public class ShareStationListener implements SocializeListeners.SnsPostListener {
	private Activity context;
	private String stationName;
	private String lines;
	
	public ShareStationListener(Activity context,String stationName ,String lines) {
		this.context = context;
			this.stationName = stationName;
			this.lines = lines;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {
			System.out.println(eCode + "--");
		// Any other result code leaves the table untouched.
		if (eCode == 200) {
					Share_Bus_Station_DAO share_dao = new Share_Bus_Station_DAO(context);
					Collect_Bus_Station collect_bus_Station = share_dao
							.findByName(stationName);
					if (collect_bus_Station == null) {
						Collect_Bus_Station bus_Station = new Collect_Bus_Station(
								stationName, lines);
						share_dao.addModel(bus_Station);
					}
		}
	}

}
