package com.eldera.gongjiao;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, as the host does it (README, Start): the stub server, a location fix at 天安门 (北京),
 * MainActivity launched and loaded; prints the texts on screen and saves target/start-screen.png.
 * Run on demand: mvn -B -ntp test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

	@Test
	public void start() throws Exception {
		TestHost.start();
		TestHost.fix(39.9087, 116.3975);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		TestHost.idleUntil(() -> a.findViewById(R.id.weather_layout).isShown()
				&& ((ImageView) a.findViewById(R.id.index_weather_icon)).getDrawable() != null);
		TestHost.settle(300);

		View root = a.getWindow().getDecorView();
		System.out.println("== MainActivity shows:");
		print(root);
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot " + shot.getWidth() + "x" + shot.getHeight() + ": " + png.getAbsolutePath());
	}

	/** Visible texts in screen order; an empty field shows its hint, in brackets. */
	private static void print(View v) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			if (t.getText().length() > 0) {
				System.out.println("  " + t.getText());
			} else if (t.getHint() != null && t.getHint().length() > 0) {
				System.out.println("  [" + t.getHint() + "]");
			}
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
