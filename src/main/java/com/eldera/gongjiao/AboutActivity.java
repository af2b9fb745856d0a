package com.eldera.gongjiao;

import android.os.Bundle;
import android.widget.TextView;

import com.eldera.android.gj_query.help.BaseActivity;
import com.eldera.android.gj_query.help.CheckUpdateHelpClass;

/**
 * 关于: the app name and the installed version name under the title bar.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		init();
		setTopLayout("关于");
	}

	@Override
	public void initLayout() {
		((TextView) findViewById(R.id.version_name)).setText("版本 " + CheckUpdateHelpClass.getVersionName(this));
	}

	@Override
	public void initListener() {

	}
}
