/*
 * Shows a collection screen with two swipeable fragment pages under a row of two radio-button tabs
 * and a sliding cursor image. onCreate builds the views, tab buttons and pager adapter, then
 * attaches listeners. Tab choice and page choice stay in step through two listeners: a tab check
 * animates the cursor and moves the pager, and a page swipe clicks the matching tab. Radio button
 * ids double as child indexes and page positions, so the tab and fragment lists must keep the same
 * order and length.
 */
package com.eldera.gongjiao;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.eldera.gongjiao.fragment.CollectBusFragment;
import com.eldera.gongjiao.fragment.CollectLineAndStationFragment;
import com.eldera.gongjiao.help.ActivityAnimator;
import com.eldera.gongjiao.view.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏首页
 */
public class CollectIndexActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * 按钮之上显示的图标--滚动条
	 */
	private ImageView cursor;
	
	
	/**
	 * 返回按钮
	 */
	private Button btn_back;

	/**
	 * cursor的宽度
	 */
	private int cursorWidth;

	/**
	 * 当前选中RadioButton的Left
	 */
	private int mCurrentCheckedRadioLeft;

	/**
	 * RadioButton list
	 */
	private List<RadioButton> rb_pages = new ArrayList<RadioButton>();

	/**
	 * Fragment list
	 */
	private List<Fragment> listViews = new ArrayList<Fragment>();

	/**
	 * 页标题
	 */
	private String[] rb_pageStr = { "换乘方案", "线路、站点"
				 };

	/**
	 * Finger scrolling is disabled in init2, so this scroller moves only through smoothScrollTo in
	 * the tab listener.
	 */
	private SyncHorizontalScrollView mhsv;

	private RadioGroup tab_content;

	private RelativeLayout rl_scroll;

	/**
	 * ViewPager左边箭头
	 */
	private ImageView main_iv_left;

	/**
	 * ViewPage右边箭头
	 */
	private ImageView main_iv_right;

	private mPagerAdapter mainAdapter;

	/**
	 * Fragment VpPager
	 */
	private ViewPager vPager;

	/**
	 * LayoutInflater
	 */
	private LayoutInflater mInflater;

	/**
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect_index);
		// init2 must run first, since setListener attaches listeners to tab_content and vPager,
		// which init2 looks up.
		init2();
		setListener();
	}

	/**
	 * 初始化 1： 设置VIewPager当前页，以及来回滑动controler
	 */
	private void init2() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		// 初始化Inflate工具类
		mInflater = LayoutInflater.from(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each tab and the cursor get an equal share of the screen width less 30 pixels; on a
		// 1080-pixel display with two titles that is (1080 - 30) / 2 = 525 pixels.
		cursorWidth = (dm.widthPixels - 30) / rb_pageStr.length;
		// 初始化滚动条
		mhsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
		rl_scroll = (RelativeLayout) findViewById(R.id.rl_scroll);
		// 设置CURSOR宽度
		cursor = (ImageView) findViewById(R.id.cursor);
		// 设置TAB内容
		tab_content = (RadioGroup) findViewById(R.id.tab_content);
		// 左右移动图标设置
		main_iv_left = (ImageView) findViewById(R.id.main_iv_left);
		main_iv_right = (ImageView) findViewById(R.id.main_iv_right);
		// 初始化ViewPage
		vPager = (ViewPager) findViewById(R.id.vPager);
		ViewGroup.LayoutParams cursor_Params = cursor.getLayoutParams();
		cursor_Params.width = cursorWidth;// 初始化滚动条的宽度
		cursor.setLayoutParams(cursor_Params);
		// 设置是否允许通过手指滚动
		mhsv.setEnabled(false);
		mhsv.setSomeParam(rl_scroll, main_iv_left, main_iv_right, this);
		listViews.add(new CollectBusFragment());
		listViews.add(new CollectLineAndStationFragment());

		// 设置Fragment Adapter
		mainAdapter = new mPagerAdapter(getSupportFragmentManager(), listViews);
		// 设置ViewPage Adapter
		vPager.setAdapter(mainAdapter);
		// 设置当前ViewPage
		vPager.setCurrentItem(0);
		// 初始化 Tab内容 以及 设置当前Tab
		initTabContent();
		// initTabValue reads rb_pages, so initTabContent has to fill it first.
		initTabValue();
	}

	/**
	 * 初始化监听事件 *
	 */
	private void setListener() {
		for (int i = 0; i < rb_pages.size(); i++) {
			RadioButton radioButton = rb_pages.get(i);
		}

		// 设置TAB ChangeListener
		tab_content.setOnCheckedChangeListener(tab_onCheckedChangeListener);
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化 Tab内容 *
	 */
	private void initTabContent() {
		RadioButton radioButton = (RadioButton) mInflater.inflate(
				R.layout.tabgroup_item4, null);
		// The id is the list index, not a resource id, so the checkedId handed to the tab listener
		// serves directly as child index and pager position.
		radioButton.setId(0);
		radioButton.setText(rb_pageStr[0]);
		radioButton.setLayoutParams(new RelativeLayout.LayoutParams(cursorWidth,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		rb_pages.add(radioButton);
		RadioButton radioButton2 = (RadioButton) mInflater.inflate(
				R.layout.tabgroup_item5, null);
		radioButton2.setId(1);
		radioButton2.setText(rb_pageStr[1]);
		radioButton2.setLayoutParams(new RelativeLayout.LayoutParams(cursorWidth,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		rb_pages.add(radioButton2);
	}

	/**
	 * 初始化 Tab实例 *
	 */
	private void initTabValue() {
		// Clearing first means a repeat call adds no duplicate buttons; one button is added per
		// fragment, so rb_pages needs at least as many entries as listViews.
		tab_content.removeAllViews();
		for (int i = 0; i < listViews.size(); i++) {
			// 给TabContent添加TabButtone
			tab_content.addView(rb_pages.get(i));
		}
	}

	/**
	 * 手机后退键被按下时调用
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			// The exit animation is looked up by name through reflection; if that fails, the stack
			// trace is printed and the activity has still finished.
			ActivityAnimator animator = new ActivityAnimator();
			try {
				animator.getClass().getMethod("stackBackAnimation",
						Activity.class).invoke(animator, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The back key is still passed on to the default handling after finish.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			ActivityAnimator animator = new ActivityAnimator();
			try {
				animator.getClass().getMethod("stackBackAnimation",
						Activity.class).invoke(animator, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 选择RadioButton事件 *
	 */
	private RadioGroup.OnCheckedChangeListener tab_onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			try {
				// A checkedId with no matching child gives null from getChildAt, and then nothing
				// moves.
				if (tab_content != null
						&& tab_content.getChildCount() > 0
						&& tab_content.getChildAt(checkedId) != null) {
					// Slides the cursor from the last recorded tab left edge to the new tab's left
					// edge; fill-after keeps it there once the 100 ms run ends.
					TranslateAnimation animation = new TranslateAnimation(
							mCurrentCheckedRadioLeft,
							((RadioButton) tab_content.getChildAt(checkedId))
									.getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					animation.setFillAfter(true);
					// 执行位移动画
					cursor.startAnimation(animation);
					// When a swipe started this, the pager is already on page checkedId, so no
					// second page-selected event follows.
					vPager.setCurrentItem(checkedId);
					// 记录当前 横标位置(以便设置Anima起点)
					mCurrentCheckedRadioLeft = ((RadioButton) tab_content
							.getChildAt(checkedId)).getLeft();
					// Tabs past the second scroll relative to the third tab's left edge; for
					// checkedId 0 or 1 the row scrolls back to x = 0, which covers both tabs here.
					mhsv.smoothScrollTo(
							checkedId > 1 ? ((RadioButton) tab_content
									.getChildAt(checkedId)).getLeft()
									- ((RadioButton) tab_content.getChildAt(2))
											.getLeft() : 0, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * PageListener
	 */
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
				// Clicking checks the tab and fires tab_onCheckedChangeListener, so a swipe also
				// moves the cursor; an already checked tab stays checked and no further event
				// follows.
				rb_pages.get(position).performClick();
			}
		}
	}

	/**
	 * Fragment PgaeAdapter
	 */
	private class mPagerAdapter extends
			FragmentStatePagerAdapter {
		private List<Fragment> mListView = new ArrayList<Fragment>();

		public mPagerAdapter(FragmentManager fm, List<Fragment> listViews) {
			super(fm);
			// Keeps the activity's own listViews list, so getItem returns the fragments added
			// there.
			this.mListView = listViews;
		}

		@Override
		public Fragment getItem(int position) {
			return mListView.get(position);
		}

		@Override
		public int getCount() {
			// The count comes from the title array, not the fragment list, so both must stay the
			// same length or getItem fails for a position without a fragment.
			return rb_pageStr.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are blank because the radio tabs show them.
			return "";
		}
	}

}
