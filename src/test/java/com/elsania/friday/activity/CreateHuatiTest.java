/*
 * Tests applying to create a topic, once as a user starting from the home tab and once as a
 * merchant. It walks the type picker, the title and content fields, the start and end dates, and
 * the phone number, and then checks the result screen and the under-review state the server
 * reports. setUp logs in a new user and first awaits the topic types and the update-check answer.
 * pickType and type are package-visible helpers. pickType returns the type screen's result to the
 * edit screen by hand.
 */
package com.elsania.friday.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.elsania.friday.Phone;
import com.elsania.friday.R;
import com.elsania.friday.requestdata.RequestData;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Apply to create a topic as a user or a merchant, and see the application's state
 * (CreateHuatiActivity, EditHuatiActivity, HuatiTypeSelectActivity, CreateHuatiEditTel,
 * CreateHuatiResultActivity). The server's operator has not decided yet, so applications stay
 * under review.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateHuatiTest {

	@Before
	public void setUp() throws Exception {
		Phone.reset();
		Phone.newUser("想办活动");
		// what the splash loads: the topic types and the texts of the update check
		Phone.Answers a = new Phone.Answers();
		RequestData rd = RequestData.getRequestData(RuntimeEnvironment.getApplication(), a);
		rd.getHuatiType();
		rd.doCheckUpdate();
		// Both answers must arrive before a test starts, because the edit screen's type list and
		// the screens' texts come from them.
		assertTrue(a.await(103));
		assertTrue(a.await(3));
	}

	/** Picks a topic type on the screen that EditHuatiActivity opens for it, and hands the choice back. */
	static void pickType(EditHuatiActivity edit, String type) {
		edit.findViewById(R.id.edit_huati_type).performClick();
		HuatiTypeSelectActivity types = Phone.follow(HuatiTypeSelectActivity.class, 5000);
		TopicPosts.tap((ListView) types.findViewById(R.id.type_select_listview), type);
		assertTrue(types.isFinishing());
		shadowOf(edit).receiveResult(new Intent(edit, HuatiTypeSelectActivity.class), shadowOf(types).getResultCode(), null);
	}

	/**
	 * Sets the text of the view with that id. The view must be an EditText.
	 */
	static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void userAppliesFromTheHomeTabAndTheApplicationIsUnderReview() {
		// Built with a controller so the home screen can be paused and resumed later to reload the
		// application's state.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = home.get();
		main.findViewById(R.id.main_bottom_layout_youliao).performClick();
		// The youliao tab builds its content after the tap, so the create button is waited for.
		assertTrue(Phone.waitFor(() -> main.findViewById(R.id.youliao_create_huati) != null, 5000));
		main.findViewById(R.id.youliao_create_huati).performClick();
		CreateHuatiActivity create = Phone.follow(CreateHuatiActivity.class, 20000);
		assertTrue(Phone.texts(create).contains("你已经拥有申请资格"));
		assertTrue(Phone.texts(create).contains("个人用户可以申请创建话题，审核通过后即可在话题中分享照片。"));
		create.findViewById(R.id.create_huati_apply_button).performClick();
		EditHuatiActivity edit = Phone.follow(EditHuatiActivity.class, 5000);
		pickType(edit, "旅行");
		assertTrue(Phone.texts(edit).contains("旅行"));
		// an emoji typed inside the title is taken out, the rest stays
		type(edit, R.id.edit_huati_editview, "周末\uD83D\uDE00骑行");
		// The emoji's surrogate pair is removed and the two halves of the title are joined.
		assertEquals("周末骑行", ((EditText) edit.findViewById(R.id.edit_huati_editview)).getText().toString());
		type(edit, R.id.edit_huati_content, "每周六早上一起骑车去湾里");
		edit.findViewById(R.id.edit_huati_next).performClick();
		CreateHuatiResultActivity result = Phone.follow(CreateHuatiResultActivity.class, 20000);
		assertTrue(Phone.texts(result).contains("提交成功，正在审核中..."));
		assertTrue(Phone.texts(result).contains("你的话题申请正在审核中，请耐心等待。"));
		// Reaching the result screen also finishes the create screen.
		assertTrue(create.isFinishing());
		// back on the home tab, the server holds the application under review
		result.finish();
		// Pause and resume refresh the tab, and 600 ms of running lets that finish before the
		// button is tapped again.
		home.pause().resume();
		Phone.run(600);
		main.findViewById(R.id.youliao_create_huati).performClick();
		CreateHuatiResultActivity state = Phone.follow(CreateHuatiResultActivity.class, 20000);
		assertTrue(Phone.texts(state).contains("“周末骑行”正在审核中"));
	}

	@Test
	public void merchantAppliesWithDatesAndAPhoneNumber() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateHuatiActivity.class);
		// Starts the create screen directly with the eligibility text as its result extra, without
		// going through the home tab.
		intent.putExtra("result", "你已经拥有申请资格");
		CreateHuatiActivity create = Phone.open(intent);
		create.findViewById(R.id.create_huati_toshop).performClick();
		CreateHuatiActivity shop = Phone.follow(CreateHuatiActivity.class, 20000);
		assertTrue(Phone.texts(shop).contains("申请商家活动"));
		assertTrue(Phone.texts(shop).contains("商家可以申请创建话题，请填写真实的商家信息和联系电话。"));
		shop.findViewById(R.id.create_huati_apply_button).performClick();
		EditHuatiActivity edit = Phone.follow(EditHuatiActivity.class, 5000);
		// each missing part is asked for in turn
		edit.findViewById(R.id.edit_huati_next).performClick();
		assertEquals("请选择活动类别", ShadowToast.getTextOfLatestToast());
		pickType(edit, "美食");
		type(edit, R.id.edit_huati_editview, "私房菜品鉴会");
		type(edit, R.id.edit_huati_content, "招募十位食客");
		edit.findViewById(R.id.edit_huati_next).performClick();
		assertEquals("请填写开始时间", ShadowToast.getTextOfLatestToast());
		// Asking for the start time also opens the date and time dialog. 9 hours and 5 minutes
		// show as "09:05" after two spaces.
		Dialog start = ShadowDialog.getLatestDialog();
		((TimePicker) start.findViewById(R.id.time_picker)).setHour(9);
		((TimePicker) start.findViewById(R.id.time_picker)).setMinute(5);
		start.findViewById(R.id.date_select_ok).performClick();
		assertTrue(((TextView) edit.findViewById(R.id.edit_huati_start_value)).getText().toString().endsWith("  09:05"));
		edit.findViewById(R.id.edit_huati_next).performClick();
		assertEquals("请填写结束时间", ShadowToast.getTextOfLatestToast());
		Dialog end = ShadowDialog.getLatestDialog();
		// The end date is set to 7 days from today.
		Calendar week = Calendar.getInstance();
		week.add(Calendar.DAY_OF_MONTH, 7);
		((DatePicker) end.findViewById(R.id.date_picker)).updateDate(week.get(Calendar.YEAR), week.get(Calendar.MONTH),
				week.get(Calendar.DAY_OF_MONTH));
		end.findViewById(R.id.date_select_ok).performClick();
		// a start moved past that end clears the end, which is asked for again
		edit.findViewById(R.id.edit_huati_start).performClick();
		start = ShadowDialog.getLatestDialog();
		// The start moves to 10 days from today, past the 7-day end, so the end is cleared.
		week.add(Calendar.DAY_OF_MONTH, 3);
		((DatePicker) start.findViewById(R.id.date_picker)).updateDate(week.get(Calendar.YEAR), week.get(Calendar.MONTH),
				week.get(Calendar.DAY_OF_MONTH));
		start.findViewById(R.id.date_select_ok).performClick();
		// Clears earlier toasts, so the next check sees a new toast and not the identical one from
		// before.
		ShadowToast.reset();
		edit.findViewById(R.id.edit_huati_next).performClick();
		assertEquals("请填写结束时间", ShadowToast.getTextOfLatestToast());
		end = ShadowDialog.getLatestDialog();
		// The end becomes 14 days from today, after the 10-day start.
		week.add(Calendar.DAY_OF_MONTH, 4);
		((DatePicker) end.findViewById(R.id.date_picker)).updateDate(week.get(Calendar.YEAR), week.get(Calendar.MONTH),
				week.get(Calendar.DAY_OF_MONTH));
		end.findViewById(R.id.date_select_ok).performClick();
		edit.findViewById(R.id.edit_huati_next).performClick();
		CreateHuatiEditTel tel = Phone.follow(CreateHuatiEditTel.class, 5000);
		// Five digits are rejected as a phone number. The eleven-digit number below is accepted.
		type(tel, R.id.tel_editview, "12345");
		tel.findViewById(R.id.tel_commit).performClick();
		assertEquals("请输入有效的联系电话", ShadowToast.getTextOfLatestToast());
		type(tel, R.id.tel_editview, "13907910000");
		tel.findViewById(R.id.tel_commit).performClick();
		CreateHuatiResultActivity result = Phone.follow(CreateHuatiResultActivity.class, 20000);
		assertTrue(Phone.texts(result).contains("你的商家话题申请正在审核中，我们会尽快与你联系。"));
		// The merchant result screen hides the button that leads to the merchant application.
		assertEquals(View.GONE, result.findViewById(R.id.create_huati_result_toshop).getVisibility());
		assertTrue(edit.isFinishing());
		// asking again as a merchant shows the application under review on the server
		CreateHuatiActivity again = Phone.open(intent);
		again.findViewById(R.id.create_huati_toshop).performClick();
		CreateHuatiResultActivity state = Phone.follow(CreateHuatiResultActivity.class, 20000);
		assertTrue(Phone.texts(state).contains("“私房菜品鉴会”正在审核中"));
	}
}
