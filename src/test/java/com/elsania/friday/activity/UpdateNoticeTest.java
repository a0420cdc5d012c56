/*
 * Raises the update notice by giving the installed app an older version name than the one the
 * server reports. The test first checks the notice that appears on the way from the splash screen
 * to the home tabs, where accepting opens the download link. It then checks the settings screen's
 * update check, where declining opens nothing.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Update notice when the server has a newer version. The server reports the version of its
 * settings (seed.json, shared by every test), so the phone holds an older install of the app.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateNoticeTest {

	@Test
	public void anOlderInstallIsOfferedTheNewVersionAtStartAndInSettings() {
		Application app = RuntimeEnvironment.getApplication();
		// Sets the version name that the package manager reports for this app to 0.9, below the
		// server's version, so the app sees itself as out of date.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		Phone.open(SplashActivity.class);
		Phone.follow(MainActivity.class, 30000);
		// The notice is the most recent dialog once the home tabs have opened.
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		assertEquals("哎呀！有新版本了", ((TextView) notice.findViewById(R.id.show_message_title)).getText().toString());
		assertTrue(((TextView) notice.findViewById(R.id.show_message_content)).getText().toString().contains("修复了一些已知问题"));
		notice.findViewById(R.id.show_message_ok).performClick();
		// Accepting starts a VIEW intent on the download address and closes the notice.
		Intent download = Phone.started();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://www.appmaker.example/download/friday.apk", download.getDataString());
		assertFalse(notice.isShowing());

		// settings' check says the same; declining opens nothing
		SettingActivity setting = Phone.open(SettingActivity.class);
		// Settings shows the installed version name, which is the 0.9 set above.
		assertTrue(Phone.texts(setting).contains("0.9"));
		setting.findViewById(R.id.setting_checkupdate_layout).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		// The check opens a second dialog, a different object from the first notice.
		assertTrue(again != notice && again.isShowing());
		again.findViewById(R.id.show_message_cancel).performClick();
		assertFalse(again.isShowing());
		assertNull(Phone.started());
	}
}
