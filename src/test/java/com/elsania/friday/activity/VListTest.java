/*
 * Covers the list of V people, whose tabs are one recommended page plus the server's V types, and
 * the application to become one. The list opens either on the recommended tab or, when the intent
 * carries v_type_id, on that type's tab. The application tests go from the list's title button to
 * ApplyV, choose a type, fill in the form and commit. Phone.reset() before each test keeps one
 * test's state from reaching the next.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.requestdata.RequestData;
import com.elsania.friday.widget.ScrollChange;
import com.elsania.friday.widget.SegmentView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** V people by type; apply for V certification — VListActivity, ApplyV. */
@RunWith(RobolectricTestRunner.class)
public class VListTest {

	@Before
	public void setUp() {
		Phone.reset();
	}

	@Test
	public void vPeopleAreListedByTheirType() {
		VListActivity list = Phone.open(VListActivity.class);
		SegmentView tabs = list.findViewById(R.id.v_list_segmentview);
		ScrollChange pages = list.findViewById(R.id.v_list_viewPager);
		// tab 0 recommends every V; the other tabs are the server's V types
		assertTrue(Phone.waitFor(() -> pages.getChildCount() == 4
				&& Shares.texts(pages.getChildAt(0)).contains("吃货老李"), 20000));
		Shares.find(tabs, "摄影达人").performClick();
		// The photography type's page shows only its end-of-list text, and the food V does not
		// appear there.
		assertTrue(Phone.waitFor(() -> Shares.texts(pages.getChildAt(2)).contains("没有更多了"), 20000));
		assertFalse(Shares.texts(pages.getChildAt(2)).contains("吃货老李"));
		Shares.find(tabs, "美食达人").performClick();
		assertTrue(Phone.waitFor(() -> Shares.texts(pages.getChildAt(1)).contains("吃货老李"), 20000));
		// Rows on a type's page also show the type's name.
		assertTrue(Shares.texts(pages.getChildAt(1)).contains("美食达人"));
	}

	@Test
	public void aLinkToOneTypeOpensItsTab() {
		// MainActivity's "drs" link names the type
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VListActivity.class).putExtra("v_type_id", "1");
		VListActivity list = Phone.open(intent);
		SegmentView tabs = list.findViewById(R.id.v_list_segmentview);
		ScrollChange pages = list.findViewById(R.id.v_list_viewPager);
		assertTrue(Phone.waitFor(() -> tabs.getCurrIndex() == 1
				&& Shares.texts(pages.getChildAt(1)).contains("吃货老李"), 20000));
	}

	@Test
	public void anApplicationWaitsForTheOperator() throws Exception {
		Phone.newUser("想当达人");
		VListActivity list = Phone.open(VListActivity.class);
		list.findViewById(R.id.base_title_do).performClick();
		ApplyV apply = Phone.follow(ApplyV.class, 20000);
		GridView types = apply.findViewById(R.id.apply_v_gridView);
		assertTrue(Phone.waitFor(() -> types.getChildCount() == 3, 20000));
		// no type chosen yet
		apply.findViewById(R.id.apply_v_next).performClick();
		assertEquals("请至少选择一个达人类目", ShadowToast.getTextOfLatestToast());
		assertTrue(apply.findViewById(R.id.apply_v_select_layout).isShown());
		// Tile 1 is the photography type, so the form's heading names it.
		types.getChildAt(1).findViewById(R.id.apply_v_type_img).performClick();
		apply.findViewById(R.id.apply_v_next).performClick();
		assertTrue(Phone.texts(apply).contains("申请成为「摄影达人」达人"));
		fill(apply, "13912345678");
		apply.findViewById(R.id.apply_v_commit).performClick();
		assertTrue(Phone.waitFor(() -> Phone.texts(apply).contains("申请已提交，请耐心等待审核"), 20000));

		// a shared link to the apply page asks the server too
		Phone.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("dataString", "friday://open/dr"));
		ApplyV linked = Phone.follow(ApplyV.class, 20000);
		assertTrue(Phone.waitFor(() -> Phone.texts(linked).contains("申请已提交，请耐心等待审核"), 20000));

		// asking again later: the application is under review
		Phone.open(VListActivity.class).findViewById(R.id.base_title_do).performClick();
		// The application is still pending, so ApplyV opens straight on the submitted notice with
		// the chosen type.
		ApplyV again = Phone.follow(ApplyV.class, 20000);
		assertTrue(Phone.texts(again).contains("申请已提交，请耐心等待审核"));
		assertTrue(Phone.texts(again).contains("申请成为「摄影达人」达人"));
	}

	@Test
	public void anApplicationWithAWrongPhoneIsNotSent() throws Exception {
		Phone.newUser("号码写错");
		VListActivity list = Phone.open(VListActivity.class);
		list.findViewById(R.id.base_title_do).performClick();
		ApplyV apply = Phone.follow(ApplyV.class, 20000);
		GridView types = apply.findViewById(R.id.apply_v_gridView);
		assertTrue(Phone.waitFor(() -> types.getChildCount() == 3, 20000));
		types.getChildAt(0).findViewById(R.id.apply_v_type_img).performClick();
		apply.findViewById(R.id.apply_v_next).performClick();
		// A four-digit number fails the phone-number check, so commit shows a toast and stays on
		// the form.
		fill(apply, "1234");
		apply.findViewById(R.id.apply_v_commit).performClick();
		assertEquals("请输入有效手机号码", ShadowToast.getTextOfLatestToast());
		Phone.run(1000);
		assertTrue(apply.findViewById(R.id.apply_v_apply_layout).isShown());
		// the server still offers the choice of a type: nothing was sent
		Phone.Answers a = new Phone.Answers();
		// Asking the server directly shows whether the rejected commit sent anything.
		RequestData.getRequestData(apply, a).doCheckV();
		assertTrue(a.await(122));
		assertEquals(4, CacheData.applyVCan.getResult_code());
	}

	/**
	 * Fills the form with fixed values, and only the phone number varies between tests.
	 */
	private static void fill(ApplyV apply, String tel) {
		((EditText) apply.findViewById(R.id.apply_v_nickname)).setText("王小二");
		((EditText) apply.findViewById(R.id.apply_v_tel)).setText(tel);
		((EditText) apply.findViewById(R.id.apply_v_weixin)).setText("wx_xiaoer");
		((EditText) apply.findViewById(R.id.apply_v_content)).setText("拍了三年南昌的街头");
	}
}
