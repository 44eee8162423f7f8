/*
 * Starts the app the way the launcher does and checks the first screen. The activity the manifest
 * marks as launcher, run under the application Robolectric creates, must be Form_Disclaimer with
 * its agree button, disagree button and disclaimer text. The laid-out screen is then drawn in
 * NATIVE graphics mode and written out as a PNG.
 */
package org.privavio.prostate_calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the manifest's launcher activity under the real application, saved to
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
	@Test
	public void launcherShowsDisclaimer() throws Exception {
		// The cast fails if the manifest names another application class.
		Privavio_ProstateCalc app = (Privavio_ProstateCalc) RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// setup runs the activity through create, start and resume with the launch intent.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

		assertEquals(Form_Disclaimer.class, activity.getClass());
		assertEquals("I agree", ((TextView) activity.findViewById(R.id.discl_tv_btn_agree)).getText().toString());
		assertEquals("I do not agree", ((TextView) activity.findViewById(R.id.discl_tv_btn_disagree)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.discl_tv_disclaimer_text)).getText().toString().startsWith("The Seoul National University"));

		View root = activity.getWindow().getDecorView();
		// The decor view is measured and laid out at an exact 480 x 800, so the drawn screen has a
		// fixed size matching the bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(screen));
		// mkdirs makes target if it is missing, and the path is relative to the working directory.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
