package com.eldera.android.gj_query.help;

import android.app.Activity;

import com.eldera.android.gj_query.db.Share_Bus_Exchange_DAO;
import com.eldera.android.gj_query.model.Collect_Bus_Exchange;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * Records a start and end station pair as shared once the share SDK reports code 200, storing each
 * pair at most once.
 */
public class ShareExchangeListener implements SocializeListeners.SnsPostListener {
	private Activity context;
	private String qdString;
	private String zdString;
	
	public ShareExchangeListener(Activity context,String qdString,String zdString) {
		this.context = context;
		this.qdString = qdString;
		this.zdString = zdString;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode,
			SocializeEntity entity) {
			System.out.println(eCode + "--");
		// Any other code is ignored. A row is inserted only when findByName returns null for both
		// names, so sharing the same pair again adds nothing.
		if (eCode == 200) {
					Share_Bus_Exchange_DAO share_dao = new Share_Bus_Exchange_DAO(context);
					Collect_Bus_Exchange collect_bus_exchange = share_dao
							.findByName(qdString,
									zdString);
					if (collect_bus_exchange == null) {
						Collect_Bus_Exchange bus_Exchange = new Collect_Bus_Exchange(
								qdString, zdString);
						share_dao.addModel(bus_Exchange);
					}
		}
	}

}
