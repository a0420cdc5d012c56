/*
 * Robolectric tests of the photo list by place or city, opened from a photo's detail page. The
 * place link lists every photo of that place and the city link lists the photos of a city. The
 * grid loads a place in pages of ten, and the next page comes only after two drags up at the end
 * of the grid. The tall screen configured for the class lets all loaded grid cells be laid out as
 * children.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Photos by label or city. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class LabelInfoListTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	@Test
	public void aPhotosPlaceAndCityOpenTheirPhotos() throws Exception {
		Phone.newUser("八一人");
		Phone.publish("广场鸽", 3, "2001", "八一广场");
		// The publish arguments are the text, a number, a city code and a place name; two photos
		// share the place 八一广场.
		String night = Phone.publish("广场夜景", 1, "2001", "八一广场");
		String away = Phone.publish("瓷器", 1, "2002", "");

		PhotoDetailInfoActivity detail = Posts.open(night, "广场夜景");
		// The detail page shows city and place on two lines.
		assertTrue(Phone.texts(detail).contains("南昌·\n八一广场"));
		detail.findViewById(R.id.photo_detail_info_postion_layout).performClick();
		LabelInfoListActivity place = Phone.follow(LabelInfoListActivity.class, 5000);
		GridView grid = place.findViewById(R.id.lableinfo_list_gridview);
		// Two photos were published at that place, so the grid holds two cells.
		assertTrue(Phone.waitFor(() -> grid.getChildCount() == 2, 20000));
		String shown = Phone.texts(place);
		assertTrue(shown, shown.startsWith("#八一广场\n") && shown.contains("3\n"));
		// Tapping a cell's image opens that photo's detail page.
		grid.getChildAt(0).findViewById(R.id.photo_num_image).performClick();
		Phone.follow(PhotoDetailInfoActivity.class, 5000);

		detail = Posts.open(away, "瓷器");
		detail.findViewById(R.id.photo_detail_info_city).performClick();
		LabelInfoListActivity city = Phone.follow(LabelInfoListActivity.class, 5000);
		GridView cityGrid = city.findViewById(R.id.lableinfo_list_gridview);
		assertTrue(Phone.waitFor(() -> cityGrid.getChildCount() == 1, 20000));
		// The city page shows the city as the label and one photo by this user; no place was given
		// for that photo.
		assertEquals("#景德镇\n八一人\n", Phone.texts(city));
	}

	/** A finger drags the grid's last photo up and lets go. */
	private static void drag(GridView grid) {
		// Starts at the centre of the last cell and drags 300 px up, e.g. from y 900 to 600.
		View last = grid.getChildAt(grid.getChildCount() - 1);
		long t = SystemClock.uptimeMillis();
		float x = last.getLeft() + last.getWidth() / 2f, from = last.getTop() + last.getHeight() / 2f, to = from - 300;
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int i = 1; i <= 5; i++)
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 5, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, to, 0));
		// Lets the fling and any load it starts run for half a second.
		Phone.run(500);
	}

	@Test
	public void stoppingTwiceAtTheEndOfAPlaceLoadsItsNextPage() throws Exception {
		Phone.newUser("滕王阁常客");
		String last = null;
		// Eleven photos at one place: one more than a page of ten.
		for (int i = 1; i <= 11; i++)
			last = Phone.publish("滕王阁" + i, 1, "2001", "滕王阁");
		PhotoDetailInfoActivity detail = Posts.open(last, "滕王阁11");
		detail.findViewById(R.id.photo_detail_info_postion_layout).performClick();
		LabelInfoListActivity place = Phone.follow(LabelInfoListActivity.class, 5000);
		GridView grid = place.findViewById(R.id.lableinfo_list_gridview);
		// Only the first page of ten is shown at first.
		assertTrue(Phone.waitFor(() -> grid.getChildCount() == 10, 20000));
		drag(grid);
		// A single drag at the end is not enough; the second one loads the next page.
		drag(grid);
		// The eleventh photo appears once the next page is in.
		assertTrue(Phone.waitFor(() -> grid.getChildCount() == 11, 20000));
	}
}
