package com.elsania.friday.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.activity.LoginActivity;
import com.elsania.friday.activity.MainActivity;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.widget.DragGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choose and reorder my topic tabs (HuatiTypeAdapter, DragGridView; doSaveMyHuatiType, getMySelectHuatiType). */
@RunWith(RobolectricTestRunner.class)
public class TopicTabsTest {

	/** The info flow's tabs, joined by spaces. */
	private static String tabs(MainActivity main) {
		ViewGroup row = (ViewGroup) ((ViewGroup) main.findViewById(R.id.infoflow_segmentView)).getChildAt(0);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < row.getChildCount(); i++)
			if (row.getChildAt(i) instanceof TextView)
				b.append(b.length() > 0 ? " " : "").append(((TextView) row.getChildAt(i)).getText());
		return b.toString();
	}

	private static void touch(View v, int action, View at) {
		float x = at.getLeft() + at.getWidth() / 2f, y = at.getTop() + at.getHeight() / 2f;
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	@Before
	public void setUp() {
		Phone.reset();
		// the types' order and choice marks are the app's own state: start from the server's
		CacheData.huatiTypeList.clear();
		CacheData.myHuatiTypeList.clear();
	}

	@Test
	public void chosenTabsKeepTheirOrder() throws Exception {
		String tel = Phone.newUser("选标签");
		MainActivity main = Phone.open(MainActivity.class);
		assertTrue(Phone.waitFor(() -> tabs(main).equals("推荐 美食 旅行 萌宠 街拍"), 20000));
		main.findViewById(R.id.infoflow_Add).performClick();
		DragGridView grid = (DragGridView) main.findViewById(R.id.infoflow_gridView);
		Phone.run(500);
		assertEquals(4, grid.getChildCount());
		// drop 美食, and drag 街拍 onto 旅行's place
		grid.getChildAt(0).findViewById(R.id.apply_v_type_img).performClick();
		touch(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(3));
		Phone.run(800);
		touch(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(1));
		touch(grid, MotionEvent.ACTION_UP, grid.getChildAt(1));
		Phone.run(200);
		assertEquals("街拍", ((TextView) grid.getChildAt(1).findViewById(R.id.apply_v_type_name)).getText().toString());
		// closing the panel saves the choice and shows it
		main.findViewById(R.id.infoflow_Add).performClick();
		assertEquals("推荐 街拍 萌宠 旅行", tabs(main));
		Phone.run(1000);
		// the server keeps it: logged in afresh, the tabs come back the same
		Phone.reset();
		CacheData.myHuatiTypeList.clear();
		Phone.login(tel);
		MainActivity again = Phone.open(MainActivity.class);
		assertTrue(Phone.waitFor(() -> tabs(again).equals("推荐 街拍 萌宠 旅行"), 20000));
		// the type list answers my types first: the panel opened and closed unchanged keeps that order
		assertTrue(Phone.waitFor(() -> CacheData.huatiTypeList.size() == 4
				&& "街拍".equals(CacheData.huatiTypeList.get(0).getText()), 20000));
		again.findViewById(R.id.infoflow_Add).performClick();
		again.findViewById(R.id.infoflow_Add).performClick();
		assertEquals("推荐 街拍 萌宠 旅行", tabs(again));
	}

	@Test
	public void loggingInFromThePanelBringsBackMyTabs() throws Exception {
		String tel = Phone.newUser("后登录");
		Phone.Answers saved = new Phone.Answers();
		RequestData.getRequestData(RuntimeEnvironment.getApplication(), saved).doSaveMyHuatiType("0,3");
		assertTrue(saved.await(130));
		// nobody is logged in: all the types show, and the panel asks to log in first
		Phone.reset();
		// (nor is one kept on the phone, where the message poll of an earlier test's home would find it)
		RuntimeEnvironment.getApplication().getSharedPreferences("my", 0).edit().clear().commit();
		CacheData.myHuatiTypeList.clear();
		MainActivity main = Phone.open(MainActivity.class);
		assertTrue(Phone.waitFor(() -> tabs(main).equals("推荐 美食 旅行 萌宠 街拍"), 20000));
		main.findViewById(R.id.infoflow_Add).performClick();
		LoginActivity login = Phone.follow(LoginActivity.class, 5000);
		((EditText) login.findViewById(R.id.login_user_name)).setText(tel);
		((EditText) login.findViewById(R.id.login_password)).setText("abc12345");
		login.findViewById(R.id.login_ok).performClick();
		assertTrue(Phone.waitFor(() -> tabs(main).equals("推荐 萌宠"), 20000));
	}
}
