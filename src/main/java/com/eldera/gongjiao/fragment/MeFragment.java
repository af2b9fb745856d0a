/*
 * Builds the personal page. The avatar and its header row are sized from the screen width, and
 * four rows open the collect, share, offline and settings screens. All four rows send their clicks
 * to this fragment's onClick, which picks the activity by view id.
 */
package com.eldera.gongjiao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eldera.android.gj_query.help.FragmentBase;
import com.eldera.android.gj_query.help.GbbHelpClass;
import com.eldera.android.gj_query.view.CircleImageView;
import com.eldera.gongjiao.CollectActivity;
import com.eldera.gongjiao.OffTimeActivity;
import com.eldera.gongjiao.R;
import com.eldera.gongjiao.SettingActivity;
import com.eldera.gongjiao.ShareActivity;

public class MeFragment extends FragmentBase {
	
	private CircleImageView user_logo;
	private RelativeLayout user_layout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_me, null);
		init(view);
		return view;
	}

	@Override
	public void initLayout(View view) {
		// w is one eighth of the width GbbHelpClass reports. For a width of 1080, the avatar is
		// 135 by 135 and the header row is 270 tall, twice the avatar, with the avatar centred
		// vertically inside it.
		int w = GbbHelpClass.getWidth(getActivity())/8;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, w);
		// These margins, like the 50 on the header row, are raw pixel values that do not scale
		// with screen density.
		layoutParams.setMargins(20, 0, 20, 0);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		user_logo = (CircleImageView) view.findViewById(R.id.user_logo);
		user_logo.setLayoutParams(layoutParams);
		// FILL_PARENT keeps the header row as wide as its parent; only its height follows w.
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, w*2);
		layoutParams2.setMargins(0, 50, 0, 0);
		user_layout = (RelativeLayout) view.findViewById(R.id.user_layout);
		user_layout.setLayoutParams(layoutParams2);
	}

	@Override
	public void initListener(View view) {
		view.findViewById(R.id.collect_layout).setOnClickListener(this);
		view.findViewById(R.id.share_layout).setOnClickListener(this);
		// offline_layout opens the offline city databases (OffTimeActivity).
		view.findViewById(R.id.offline_layout).setOnClickListener(this);
		view.findViewById(R.id.setting_layout).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collect_layout:
			startAnimActivity(CollectActivity.class, null, null);
			break;
		case R.id.share_layout:
			startAnimActivity(ShareActivity.class, null, null);
			break;
		case R.id.offline_layout:
			startAnimActivity(OffTimeActivity.class, null, null);
			break;
		case R.id.setting_layout:
			startAnimActivity(SettingActivity.class, null, null);
			break;
		default:
			break;
		}
	}
}
