/*
 * Keeps every row, button and confirm step of MyCollectExchangeAdapter and overrides only
 * deleteModel, so a confirmed delete removes the entry from the shares store.
 */
package com.eldera.android.gj_query.adapter;

import android.content.Context;

import com.eldera.android.gj_query.db.Share_Bus_Exchange_DAO;
import com.eldera.android.gj_query.model.Collect_Bus_Exchange;

import java.util.ArrayList;

/**
 * 分享的换乘: the favourites list of transfers over the shares table.
 */
public class MyShareExchangeAdapter extends MyCollectExchangeAdapter {

	public MyShareExchangeAdapter(Context context, ArrayList<Collect_Bus_Exchange> arrayList) {
		super(context, arrayList);
	}

	@Override
	protected void deleteModel(String qd, String zd) {
		new Share_Bus_Exchange_DAO(context).deleteModel(qd, zd);
	}
}
