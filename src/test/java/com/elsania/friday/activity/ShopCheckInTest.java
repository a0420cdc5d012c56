/*
 * Robolectric test of checking in at a shop. The shop page's camera opens photo selection, then
 * one album picture is edited and published, and the post then shows first in the shop photo cache
 * with the shop as its label. The shop screen is driven through an ActivityController so it can be
 * stopped while the camera flow covers it and brought back afterwards.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Check in at a shop with photos: the shop page's camera, then publish as in PublishPhotoTest. */
@RunWith(RobolectricTestRunner.class)
public class ShopCheckInTest {

	@Test
	public void checkInPhotoShowsOnTheShop() throws Exception {
		Phone.newUser("签到");
		Album.reset();
		Album.add("coffee.jpg", 32, 24, 0);
		// Storage permissions are granted before the select screen reads the album.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailInfoActivity.class);
		intent.putExtra("shop_id", "1");
		ActivityController<ShopDetailInfoActivity> shop = Robolectric.buildActivity(ShopDetailInfoActivity.class, intent)
				.setup();
		assertTrue(Phone.waitFor(() -> Phone.texts(shop.get()).contains("老周咖啡馆"), 20000));
		shop.get().findViewById(R.id.shopdetail_info_bottom_Camera_layout).performClick();
		SelectPhotoActivity select = Phone.follow(SelectPhotoActivity.class, 5000);
		// The shop page is paused and stopped while the select screen covers it, so the later
		// restart runs its return path.
		shop.pause().stop();
		Album.tap(select, 1);
		select.findViewById(R.id.select_photo_title_next).performClick();
		PublishPhotoActivity publish = Album.compose(Phone.follow(EditPhotoActivity.class, 5000));
		// the place is the shop, in the shop's city
		assertEquals("老周咖啡馆", ((TextView) publish.findViewById(R.id.publish_position_text)).getText().toString());
		publish.findViewById(R.id.publish_position_city).performClick();
		// A check-in post takes the shop's city, so tapping the city only shows a toast.
		assertEquals("店铺签到照片不能修改城市", ShadowToast.getTextOfLatestToast());
		Album.send(publish, "咖啡不错");
		// back on the shop's page, which shows the post once it is sent
		shop.restart().start().resume();
		// Waits until the shop photo cache holds the sent post at its head.
		assertTrue(Phone.waitFor(() -> !CacheData.shopPhotoList.isEmpty()
				&& "咖啡不错".equals(CacheData.shopPhotoList.get(0).getPhoto_text()), 20000));
		assertEquals("老周咖啡馆", CacheData.shopPhotoList.get(0).getP_labelText());
	}
}
