/*
 * Shows the user's shared items as three swipeable fragment pages under a row of radio-button tabs
 * with a sliding cursor. Tabs and pages stay in step in both directions: selecting a page clicks
 * the matching button, and a checked change animates the cursor, switches the pager and scrolls
 * the tab strip. setListener and initTabContent rely on group, vPager and cursorWidth, which
 * initLayout assigns, so those assignments must happen first.
 */
package com.eldera.gongjiao;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eldera.android.gj_query.adapter.IndexFragmentPagerAdapter;
import com.eldera.android.gj_query.help.BaseActivity;
import com.eldera.android.gj_query.view.SyncHorizontalScrollView;
import com.eldera.gongjiao.fragment.ShareBusExchangeFragment;
import com.eldera.gongjiao.fragment.ShareBusLineFragment;
import com.eldera.gongjiao.fragment.ShareBusStationFragment;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BaseActivity {
	
	private RadioGroup group = null;
	private ViewPager vPager;
	public RelativeLayout ll_tab;
	private SyncHorizontalScrollView mhsv;
	private ImageView main_iv_left, main_iv_right;
	private int mCurrentCheckedRadioLeft; // 当前被选中的RadioButton距离左侧的距离
	public static RelativeLayout edit_tags_top_layout;
	private int cursorWidth;// 单个tab item的宽度
	private ImageView cursor;
	private List<RadioButton> rb_pages = new ArrayList<RadioButton>();
	private ArrayList<Fragment> listViews = new ArrayList<Fragment>();
	private RelativeLayout rl_scroll;
	private String tagNames[] = new String[] { "换乘", "线路", "站点"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby);
		init();
		setTopLayout("我的分享");
		setListener();
		initTabContent();
		initTabValue();
	}

	@Override
	public void initLayout() {
		group = (RadioGroup) findViewById(R.id.tags);
		// 设置单个tab item的宽度
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each tab and the cursor take a third of the screen; on a 1080-px-wide display that is
		// 360 px.
		cursorWidth = dm.widthPixels / 3;

		ll_tab = (RelativeLayout) findViewById(R.id.ll_tab);
		mhsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv2);
		rl_scroll = (RelativeLayout) findViewById(R.id.rl_scroll2);
		cursor = (ImageView) findViewById(R.id.cursor2);
		main_iv_left = (ImageView) findViewById(R.id.main_iv_left);
		main_iv_right = (ImageView) findViewById(R.id.main_iv_right);
		vPager = (ViewPager) findViewById(R.id.vPager2);
		
		ViewGroup.LayoutParams cursor_Params = cursor.getLayoutParams();
		cursor_Params.width = cursorWidth;// 设置游标宽度
		cursor.setLayoutParams(cursor_Params);

		mhsv.setSomeParam(rl_scroll, main_iv_left, main_iv_right, this);

		listViews.add(new ShareBusExchangeFragment());
		listViews.add(new ShareBusLineFragment());
		listViews.add(new ShareBusStationFragment());
		IndexFragmentPagerAdapter mainAdapter = new IndexFragmentPagerAdapter(getSupportFragmentManager(), listViews);
		vPager.setAdapter(mainAdapter);
		vPager.setCurrentItem(0);
		// A limit equal to the page count keeps all three fragments alive while swiping.
		vPager.setOffscreenPageLimit(listViews.size());
	}

	@Override
	public void initListener() {
		
	}

	// 对翻页过渡的监听
	public class MyOnPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// performClick checks the button, which re-enters tab_onCheckedChangeListener to move
			// the cursor and scroll the strip.
			if (rb_pages != null && rb_pages.size() > position) {
				rb_pages.get(position).performClick();
			}
			ImageLoader.getInstance().clearMemoryCache();
		}
	}

	/**
	 * 对RadioButton的监听
	 */
	private RadioGroup.OnCheckedChangeListener tab_onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			try {
				// Button ids equal their child indices, so checkedId is used directly as an index;
				// a cleared check (-1) makes getChildAt return null and the method returns early.
				if (group == null || group.getChildCount() <= 0 || group.getChildAt(checkedId) == null) {
					return;
				}

				// The animation runs from the previous tab's left edge to the new one, for example
				// from 0 to 720 with 360-px tabs. fillAfter keeps the cursor drawn at the end,
				// because the view itself never moves.
				TranslateAnimation animation = new TranslateAnimation(mCurrentCheckedRadioLeft, ((RadioButton) group.getChildAt(checkedId)).getLeft(), 0f, 0f);
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(100);
				animation.setFillAfter(true);

				cursor.startAnimation(animation);
				vPager.setCurrentItem(checkedId);
				// Saved as the start point of the next animation.
				mCurrentCheckedRadioLeft = ((RadioButton) group.getChildAt(checkedId)).getLeft();
				// With 360-px tabs, child 2's left edge is 720, so ids 0 and 1 request -720 and id
				// 2 requests 0.
				mhsv.smoothScrollTo((checkedId > 1 ? ((RadioButton) group.getChildAt(checkedId)).getLeft() : 0) - ((RadioButton) group.getChildAt(2)).getLeft(), 0);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	private void setListener() {
		group.setOnCheckedChangeListener(tab_onCheckedChangeListener);
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void initTabContent() {
		// Rebuilt from scratch so repeated calls do not duplicate buttons.
		rb_pages.clear();
		for (int i = 0; i < tagNames.length; i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.tabgroup_item, null);
			if (i == 0) {
				// The first tab is checked before it joins the group, so no change event fires for
				// it.
				rb.setChecked(true);
			}
			// Index as id is the rule that the checked-change listener and onPageSelected depend
			// on.
			rb.setId(i);
			rb.setText(tagNames[i]);
			// Sized by cursorWidth, so the buttons line up with the cursor.
			rb.setLayoutParams(new RelativeLayout.LayoutParams(cursorWidth, RelativeLayout.LayoutParams.MATCH_PARENT));
			rb_pages.add(rb);
		}
	}

	private void initTabValue() {
		group.removeAllViews();
		// Indexes rb_pages by fragment count, so listViews and rb_pages must have the same length.
		for (int i = 0; i < listViews.size(); i++) {
			group.addView(rb_pages.get(i));
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here.
		switch (v.getId()) {
		case R.id.back_btn:
			backAnimActivity();
			break;
		}
	}
}
