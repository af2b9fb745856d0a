/*
 * Shows saved favourites in three swipeable pages (transfers, lines, stations) under a row of
 * radio-button tabs with a sliding cursor. initLayout sizes the cursor to a third of the screen
 * width and attaches the three fragments to the pager. onCreate then builds one radio button per
 * tab name and adds them to the group. Tabs and pager stay in step both ways: a swipe clicks the
 * matching radio button, and a checked change animates the cursor, scrolls the tab strip and
 * selects the page.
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
import com.eldera.gongjiao.fragment.CollectBusExchangeFragment;
import com.eldera.gongjiao.fragment.CollectBusLineFragment;
import com.eldera.gongjiao.fragment.CollectBusStationFragment;

import java.util.ArrayList;
import java.util.List;

public class CollectActivity extends BaseActivity {
	private RadioGroup group = null;
	private ViewPager vPager;

	private List<RadioButton> rb_pages = new ArrayList<RadioButton>();

	private ArrayList<Fragment> listViews = new ArrayList<Fragment>();
	private String[] tagNames;
	private ImageView cursor;// 动画图片
	private int cursorWidth;// 动画图片宽度
	/**
	 * Starts at 0, the left edge of the first tab, and is updated after each move so the next
	 * animation starts where the cursor already is.
	 */
	private int mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离
	private SyncHorizontalScrollView mhsv;
	private RelativeLayout rl_scroll;
	private ImageView main_iv_left, main_iv_right;
	public RelativeLayout edit_tags_top_layout, ll_tab;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_nearby);

		init();

		// Must be set before initTabContent, which builds one button per name; the names line up
		// with the fragments added in initLayout by index.
		tagNames = new String[] { "换乘",
				"线路", "站点" };
		setTopLayout("我的收藏");

		setListener();
		initTabContent();
		initTabValue();
	}

	@Override
	public void initLayout() {
		group = (RadioGroup) findViewById(R.id.tags);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// A 1080 px wide screen gives 360 px, the width used for both the cursor and each tab
		// button.
		cursorWidth = dm.widthPixels / 3;
		ll_tab = (RelativeLayout) findViewById(R.id.ll_tab);
		mhsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv2);
		rl_scroll = (RelativeLayout) findViewById(R.id.rl_scroll2);
		cursor = (ImageView) findViewById(R.id.cursor2);
		main_iv_left = (ImageView) findViewById(R.id.main_iv_left);
		main_iv_right = (ImageView) findViewById(R.id.main_iv_right);

		vPager = (ViewPager) findViewById(R.id.vPager2);

		ViewGroup.LayoutParams cursor_Params = cursor.getLayoutParams();
		cursor_Params.width = cursorWidth;

		cursor.setLayoutParams(cursor_Params);// 初始化
		mhsv.setSomeParam(rl_scroll, main_iv_left, main_iv_right, this);

		listViews.add(new CollectBusExchangeFragment());
		listViews.add(new CollectBusLineFragment());
		listViews.add(new CollectBusStationFragment());

		IndexFragmentPagerAdapter mainAdapter = new IndexFragmentPagerAdapter(
				getSupportFragmentManager(), listViews);
		vPager.setAdapter(mainAdapter);
		vPager.setCurrentItem(0);
		// A limit equal to the page count (3) keeps every fragment alive while another page is
		// shown.
		vPager.setOffscreenPageLimit(listViews.size());
	}

	@Override
	public void initListener() {

	}

	private void setListener() {
		group.setOnCheckedChangeListener(tab_onCheckedChangeListener);
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	private void initTabContent() {
		rb_pages.clear();
		for (int i = 0; i < tagNames.length; i++) {
			RadioButton radioButton = (RadioButton) LayoutInflater.from(this)
					.inflate(R.layout.tabgroup_item, null);

			if (i == 0)
				radioButton.setChecked(true);
			// The id equals the index, so onCheckedChanged uses checkedId both as the child index
			// in group and as the pager item.
			radioButton.setId(i);
			radioButton.setText(tagNames[i]);
			radioButton.setLayoutParams(new RelativeLayout.LayoutParams(cursorWidth,
					RelativeLayout.LayoutParams.MATCH_PARENT));

			rb_pages.add(radioButton);
		}
	}

	private void initTabValue() {
		// Adds one button per fragment, so rb_pages must hold at least listViews.size() buttons.
		group.removeAllViews();
		for (int i = 0; i < listViews.size(); i++) {
			group.addView(rb_pages.get(i));
		}
	}

	private RadioGroup.OnCheckedChangeListener tab_onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			try {
				// Skips any checkedId that has no matching child, such as -1.
				if (group != null && group.getChildCount() > 0
						&& group.getChildAt(checkedId) != null) {

					TranslateAnimation animation = new TranslateAnimation(
							mCurrentCheckedRadioLeft,
							((RadioButton) group.getChildAt(checkedId))
									.getLeft(), 0f, 0f);

					animation.setInterpolator(new LinearInterpolator());

					animation.setDuration(100);

					// fillAfter keeps the cursor drawn at the end point, because the animation
					// does not change the view's layout position.
					animation.setFillAfter(true);

					// 执行位移动画
					cursor.startAnimation(animation);
					vPager.setCurrentItem(checkedId);
					// 记录当前选中位置
					mCurrentCheckedRadioLeft = ((RadioButton) group
							.getChildAt(checkedId)).getLeft();

					// For checkedId 2 the target is child 2's left minus itself, 0; for 0 or 1 it
					// is 0 minus child 2's left, which is -720 with 360 px tabs.
					mhsv.smoothScrollTo(
							(checkedId > 1 ? ((RadioButton) group
									.getChildAt(checkedId)).getLeft() : 0)
									- ((RadioButton) group.getChildAt(2))
											.getLeft(), 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {

			if (rb_pages != null && rb_pages.size() > position) {
				// performClick checks the radio button, which fires tab_onCheckedChangeListener
				// and moves the cursor to the swiped page.
				rb_pages.get(position).performClick();
			}

			// The image loader's memory cache is cleared on every page change.
			ImageLoader.getInstance().clearMemoryCache();// 清除缓存
		}

	}

	@Override
	public void onClick(View v) {
		// Only back_btn is handled; other clicks do nothing.
		switch (v.getId()) {
		case R.id.back_btn:
			backAnimActivity();
			break;
		default:
			break;
		}
	}

}
