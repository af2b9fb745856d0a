/*
 * Lets the user choose the home-screen background. The default button clears the chooseBg setting
 * and closes the screen. The pick button starts the system content picker for any image type.
 * onActivityResult copies the returned image into a fixed file and only then sets the flag. If the
 * copy fails, the earlier setting stays in place and the screen stays open with a toast.
 */
package com.eldera.gongjiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eldera.gongjiao.help.GongJiaoHelpClass;
import com.eldera.gongjiao.help.Storage;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 首页背景: the default picture, or an image the user picks. The picked image is copied to
 * gongjiao_index_bg.jpg on the SD card and "chooseBg" is set, which IndexViewPagerActivity
 * reads on resume.
 */
public class ChooseIndexBgActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code that onActivityResult checks to tell this picker's answer apart from any other
	 * result.
	 */
	private static final int PICK_IMAGE = 1;
	private Button defaultBtn, pickBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		defaultBtn = new Button(this);
		defaultBtn.setText("默认背景");
		defaultBtn.setOnClickListener(this);
		pickBtn = new Button(this);
		pickBtn.setText("从相册选择");
		pickBtn.setOnClickListener(this);
		layout.addView(defaultBtn);
		layout.addView(pickBtn);
		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		// The buttons are compared by identity because they were built in code and carry no ids.
		if (v == defaultBtn) {
			Storage.saveString(getApplicationContext(), "chooseBg", "");
			finish();
		} else if (v == pickBtn) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_IMAGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, a result for another request, or an answer without a URI leaves both
		// the setting and the screen unchanged.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			// Each pick overwrites the same file, so only the latest chosen image is kept.
			FileOutputStream out = new FileOutputStream(GongJiaoHelpClass.getSDPath() + "/gongjiao_index_bg.jpg");
			// The copy runs in 1 KB chunks, and only the len bytes actually read are written. For
			// example, a final 300-byte read writes 300 bytes, not 1024. read returns -1 at the
			// end of the stream.
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
			Storage.saveString(getApplicationContext(), "chooseBg", "ok");
			finish();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "图片保存失败", Toast.LENGTH_LONG).show();
		}
	}
}
