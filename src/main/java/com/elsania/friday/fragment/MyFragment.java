/*
 * Shows the current user's profile page and its menu, filled from the shared CacheData user, and
 * sends taps on menu rows to other activities. onCreateView inflates the fragment, finds the views
 * and registers click and refresh listeners. onResume then sets the icon glyphs, fills profile
 * fields from CacheData and asks MainActivity to refresh. Results of that refresh come back
 * through the UICallback success and fail methods, which stop the swipe spinner and update the
 * views again. Most rows pass through CheckLogin before starting their activity, and initview must
 * run before initListener and initData because both read the fields it sets.
 */
package com.elsania.friday.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.elsania.friday.R;
import com.elsania.friday.Str.FontICO;
import com.elsania.friday.activity.CandyroomActivity;
import com.elsania.friday.activity.ChatActivity;
import com.elsania.friday.activity.InviteFriendActivity;
import com.elsania.friday.activity.MaJiaListActivity;
import com.elsania.friday.activity.MainActivity;
import com.elsania.friday.activity.ModifyPersonInfoActivity;
import com.elsania.friday.activity.MyAttentionActivity;
import com.elsania.friday.activity.MyHomeActivity;
import com.elsania.friday.activity.MyPraiseActivity;
import com.elsania.friday.activity.SettingActivity;
import com.elsania.friday.activity.ShowMessageActivity;
import com.elsania.friday.activity.WantToShopListActivity;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.constantOrVariable.Variable;
import com.elsania.friday.dialog.SetPositonDialog;
import com.elsania.friday.interfacer.LoginBackInterfacer;
import com.elsania.friday.interfacer.UICallback;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.CheckLogin;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.widget.CircleImageView;

import me.maxwin.view.XListView;

import net.tsz.afinal.FinalBitmap;

/**
 * Acts as click listener for every menu row and share button, and as UICallback for the refresh
 * requests that MainActivity runs.
 */
public class MyFragment extends Fragment implements View.OnClickListener, UICallback {
	// 顶部布局
	private RelativeLayout	top_layout, my_share_layout, my_wantto_layout,
			advise_layout;
	// 刷新标签
	private SwipeRefreshLayout				swipeRefreshLayout;
	// 主页标签
	private XListView						my_listview;
	/**
	 * Set in FillData from the user's head image URL, to the default bitmap when logged out, or
	 * from the cached head file after settings returns.
	 */
	private CircleImageView					my_headImg;
	/**
	 * Created in onCreate so it already exists when FillData first runs from onResume.
	 */
	private FinalBitmap						finalBitmap;
	private RelativeLayout					home_layout, mypraise_layout,
			myattention_layout, Candyroom_layout, setting_layout,
			menssage_layout, my_city_layout, my_majia_layout;
	/**
	 * The fields ending in _to only get a glyph in initData. All of these views are found in the
	 * separately inflated header layout, not the fragment root.
	 */
	private TextView				BBTNum, my_myhome_to, my_mypraise_to,
			my_myattention_to, my_Candyroom_to, my_setting_to, my_share_to,
			my_nickName, my_m_id, my_praise_num, my_sex, my_heart_ico,
			my_city_to, my_city_value;
	/**
	 * message_num is found in the fragment's title bar, not in the header, so it is shown even
	 * while the header is scrolled.
	 */
	private TextView				my_wantto_to, my_advise_to, my_majia_to,
			// 消息标签
			message_num;
	// 收到几人喜欢布局
	private LinearLayout	heart_layout;
	// 分享布局
	private RelativeLayout	share_layout;
	// 分享的 xx ico
	private TextView	share_close_ico;
	/**
	 * These views belong to the share overlay in the fragment root. They get listeners only when
	 * showShareLayout runs.
	 */
	private TextView	share_frend, share_weibo, share_weixin, share_qq,
			share_qzone, share_copy, share_title;
	
	/**
	 * The same name must be given to onPageStart and onPageEnd so MobclickAgent pairs the two
	 * calls into one page visit.
	 */
	private final String mPageName = "my";

	@Override
	public void onPause() {
		super.onPause();
		// Ends page tracking here to match the start made in onResume.
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so changes made on other screens show up when the user returns.
		// The cast assumes this fragment is hosted by MainActivity.
		MobclickAgent.onPageStart(mPageName);
		initData();
		((MainActivity) getActivity()).refreshMy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needs the activity context, so it is created here rather than in a field initializer.
		finalBitmap = FinalBitmap.create(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View Myview = inflater.inflate(R.layout.fragment_my, container, false);
		// Views must be found before listeners are set on them in initListener.
		initview(Myview);
		initListener();
		return Myview;
	}

	/**
	 * Only starts a refresh when the main user has a non-empty m_id. The spinner is later stopped
	 * by success or fail for request type 22 or 75.
	 */
	public void refreshData() {
		if (CacheData.user.getMainUser().getM_id() == null ||
				CacheData.user.getMainUser().getM_id().isEmpty()) {
		
		} else {
			// Setting false and then true forces the spinner into its refreshing state, even if it
			// was already shown.
			swipeRefreshLayout.setRefreshing(false);
			swipeRefreshLayout.setRefreshing(true);
			if (MainActivity.instance != null) {
				MainActivity.instance.refreshMy();
			}
		}
	}

	/**
	 * "分享"界面
	 */
	private void showShareLayout() {
		// The overlay's own background also gets this listener, and onClick hides the overlay when
		// that background is tapped.
		share_layout.setVisibility(View.VISIBLE);
		// Puts a glyph into the close icon view before the overlay is shown.
		FontICO.setIcoFontToText(getActivity(),
				share_close_ico, "\uf00d");
		share_frend.setOnClickListener(this);
		share_weibo.setOnClickListener(this);
		share_weixin.setOnClickListener(this);
		share_qq.setOnClickListener(this);
		share_qzone.setOnClickListener(this);
		share_copy.setOnClickListener(this);
		share_layout.setOnClickListener(this);
	}

	private void initListener() {
		mypraise_layout.setOnClickListener(this);
		myattention_layout.setOnClickListener(this);
		Candyroom_layout.setOnClickListener(this);
		setting_layout.setOnClickListener(this);
		my_share_layout.setOnClickListener(this);
		my_wantto_layout.setOnClickListener(this);
		home_layout.setOnClickListener(this);
		advise_layout.setOnClickListener(this);
		top_layout.setOnClickListener(this);
		menssage_layout.setOnClickListener(this);
		my_city_layout.setOnClickListener(this);
		my_majia_layout.setOnClickListener(this);
		// Pulling down either stops the spinner at once when no user is logged in, since no
		// request will follow, or asks MainActivity to reload the user data.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (CacheData.user.getMainUser().getM_id() == null ||
						CacheData.user.getMainUser().getM_id().isEmpty()) {
					swipeRefreshLayout.setRefreshing(false);
				} else {
					if (MainActivity.instance != null) {
						MainActivity.instance.refreshMy();
					}
				}
			}
		});
	}

	/**
	 * Sets glyphs on the arrow, heart and other icon views, then fills the profile fields. It is
	 * called from onResume and again after settings returns.
	 */
	private void initData() {
		FontICO.setIcoFontToText(getActivity(), my_myhome_to, "\uf105");
		FontICO.setIcoFontToText(getActivity(), my_mypraise_to, "\uf105");
		FontICO.setIcoFontToText(getActivity(), my_myattention_to, "\uf105");
		FontICO.setIcoFontToText(getActivity(), my_Candyroom_to, "\uf105");
		FontICO.setIcoFontToText(getActivity(), my_setting_to, "\uf105");
		FontICO.setIcoFontToText(getActivity(), my_advise_to, "\uf105");
		FontICO.setIcoFontToText(getActivity(), my_share_to, "\uf105");
		FontICO.setIcoFontToText(getActivity(), my_wantto_to, "\uf105");
		FontICO.setIcoFontToText(getActivity(), my_city_to, "\uf105");
		FontICO.setIcoFontToText(getActivity(), my_majia_to, "\uf105");
		FontICO.setIcoFontToText(getActivity(), my_heart_ico, "\uf004");
		FillData();
	}

	/**
	 * 填充布局数据
	 */
	private void FillData() {
		try {
			// The logged-in test uses user.getM_id, while refreshData tests getMainUser().getM_id.
			if (!StringUnit.isNull(CacheData.user.getM_id())) {
				if (!StringUnit.isNull(CacheData.user.getMainUser()
						.getM_headimg_url())) {
					// The default head bitmap is used both while the image loads and if it fails.
					finalBitmap.display(
							my_headImg,
							CacheData.user.getMainUser().getM_headimg_url(),
							Global.baseheadimg, Global.baseheadimg);
				}
				my_nickName.setText(CacheData.user.getMainUser().getM_nickname());
				// The badge is cleared in the else branch because the same view is filled again on
				// every resume and refresh.
				if (CacheData.user.getMainUser().isV()) {
					my_nickName.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.v_ico, 0, 0, 0);
					my_nickName.setCompoundDrawablePadding(6);
				} else {
					my_nickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
				// When m_id equals the user name, a no-phone notice is shown in the position text
				// color. Otherwise the label reads account text, a full-width colon, then the user
				// name.
				if (CacheData.user.getM_id()
						.equals(CacheData.user.getUserName()))
				
				{
					my_m_id.setText(getResources().getString(R.string.no_tel));
					my_m_id.setTextColor(getResources().getColor(
							R.color.position_text_color));
				} else {
					my_m_id.setText(getResources().getString(R.string.account)
							+ "："
							+ CacheData.user.getUserName());
					my_m_id.setTextColor(getResources().getColor(
							R.color.button_text_color));
				}
				// For example, a praise count of 5 gives the text 收到5人喜欢.
				my_praise_num.setText("收到" + CacheData.user.getMainUser().getM_praise_num() + "人喜欢");
				// A city stored as the literal string "null" is shown as empty.
				my_city_value.setText(CacheData.user.getMainUser().getM_city().equals("null") ? ""
						: CacheData.user.getMainUser().getM_city());
				my_heart_ico.setVisibility(View.VISIBLE);
				heart_layout.setVisibility(View.VISIBLE);
				my_sex.setVisibility(View.VISIBLE);
				// Sex "1" and "0" each get their own glyph and circle background. Any other value
				// hides the view.
				if (CacheData.user.getMainUser().getM_sex().equals("1")) {
					FontICO.setIcoFontToText(getActivity(), my_sex,
							"\uf222");
					my_sex.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_boy);
				} else if (CacheData.user.getMainUser().getM_sex().equals("0")) {
					FontICO.setIcoFontToText(getActivity(), my_sex,
							"\uf221");
					my_sex.setBackgroundResource(R.drawable.my_ico_circle_shape_sex_girl);
				} else {
					my_sex.setVisibility(View.GONE);
				}
				// The badge is shown only for a positive count, and is GONE otherwise.
				if (CacheData.appMessage.getAll_num() > 0) {
					message_num.setVisibility(View.VISIBLE);
					message_num.setText("" + CacheData.appMessage.getAll_num());
				} else {
					message_num.setVisibility(View.GONE);
				}
				BBTNum.setVisibility(View.VISIBLE);
				BBTNum.setText(CacheData.user.getBBTNum()
						+ getResources().getString(R.string.bbtnum));
			} else {// 显示 未登陆
				// In the logged-out branch the city is still taken from the cached main user,
				// while the name and id views show the logged-out prompts.
				my_city_value.setText(CacheData.user.getMainUser().getM_city().equals("null") ? ""
						: CacheData.user.getMainUser().getM_city());
				my_nickName.setText("");
				my_m_id.setText("");
				my_praise_num.setText("");
				my_heart_ico.setVisibility(View.INVISIBLE);
				my_sex.setVisibility(View.INVISIBLE);
				// Resets the head image so a previous user's picture does not stay on screen.
				my_headImg.setImageBitmap(Global.baseheadimg);
				heart_layout.setVisibility(View.GONE);
				BBTNum.setVisibility(View.GONE);
				my_nickName.setText(getResources().getString(
						R.string.account_title2));
				my_m_id.setText(getResources().getString(R.string.account_title3));
				my_sex.setVisibility(View.GONE);
				message_num.setVisibility(View.GONE);
				my_nickName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		} catch (NullPointerException e) {
		}
	}

	/**
	 * The header layout is inflated with no parent and added to the list, so its views are looked
	 * up on view. The swipe layout, list, title bar and share overlay are looked up on myview.
	 */
	private void initview(View myview) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.include_my, null);
		my_myhome_to = (TextView) view.findViewById(R.id.my_myhome_to);
		my_mypraise_to = (TextView) view.findViewById(R.id.my_mypraise_to);
		my_myattention_to = (TextView) view.findViewById(R.id.my_myattention_to);
		my_Candyroom_to = (TextView) view.findViewById(R.id.my_Candyroom_to);
		my_setting_to = (TextView) view.findViewById(R.id.my_setting_to);
		my_share_to = (TextView) view.findViewById(R.id.my_share_to);
		my_wantto_to = (TextView) view.findViewById(R.id.my_wantto_to);
		my_advise_to = (TextView) view.findViewById(R.id.my_advise_to);
		my_city_to = (TextView) view.findViewById(R.id.my_city_to);
		my_majia_to = (TextView) view.findViewById(R.id.my_majia_to);
		BBTNum = (TextView) view.findViewById(R.id.my_Candyroom_BBTNum);
		my_heart_ico = (TextView) view.findViewById(R.id.my_heart_ico);
		my_nickName = (TextView) view.findViewById(R.id.my_nickName);
		my_m_id = (TextView) view.findViewById(R.id.my_m_id);
		my_praise_num = (TextView) view.findViewById(R.id.my_praise_num);
		my_sex = (TextView) view.findViewById(R.id.my_sex);
		my_city_value = (TextView) view.findViewById(R.id.my_city_value);

		my_majia_layout = (RelativeLayout) view
				.findViewById(R.id.my_majia_layout);
		my_city_layout = (RelativeLayout) view.findViewById(R.id.my_city_layout);
		heart_layout = (LinearLayout) view.findViewById(R.id.my_heart_layout);
		my_headImg = (CircleImageView) view.findViewById(R.id.my_headImg);
		top_layout = (RelativeLayout) view.findViewById(R.id.my_top_layout);
		home_layout = (RelativeLayout) view.findViewById(R.id.my_home_layout);
		mypraise_layout = (RelativeLayout) view
				.findViewById(R.id.my_mypraise_layout);
		myattention_layout = (RelativeLayout) view
				.findViewById(R.id.my_myattention_layout);
		Candyroom_layout = (RelativeLayout) view
				.findViewById(R.id.my_Candyroom_layout);
		setting_layout = (RelativeLayout) view
				.findViewById(R.id.my_setting_layout);
		my_share_layout = (RelativeLayout) view
				.findViewById(R.id.my_share_layout);
		my_wantto_layout = (RelativeLayout) view
				.findViewById(R.id.my_wantto_layout);
		advise_layout = (RelativeLayout) view.findViewById(R.id.my_advise_layout);
		swipeRefreshLayout = (SwipeRefreshLayout) myview
				.findViewById(R.id.my_swipe_layout);
		my_listview = (XListView) myview.findViewById(R.id.my_listview);
		// The header is added before setAdapter, which older ListView versions require.
		my_listview.addHeaderView(view);
		// 空适配器，列表只用来承载头部布局
		my_listview.setAdapter(new BaseAdapter() {
			public View getView(int position, View convertView, ViewGroup parent) {
				return convertView;
			}

			public long getItemId(int position) {
				return 0;
			}

			public Object getItem(int position) {
				return null;
			}

			public int getCount() {
				return 0;
			}
		});
		// All four spinner colors are set to the same color.
		swipeRefreshLayout.setColorScheme(R.color.bottom_color,
				R.color.bottom_color, R.color.bottom_color,
				R.color.bottom_color);
		// The list's own pull-to-load and pull-to-refresh are turned off, so refreshing only comes
		// through the swipe layout's listener.
		my_listview.setPullLoadEnable(false);
		my_listview.setPullRefreshEnable(false);
		my_listview.setFooterTextVis(View.VISIBLE);

		message_num = (TextView) myview.findViewById(R.id.my_title_message_num);
		menssage_layout = (RelativeLayout) myview
				.findViewById(R.id.my_title_menssage_layout);
		share_layout = (RelativeLayout) myview
				.findViewById(R.id.ranking_detail_share_layout);
		// The share overlay views live in the fragment root and are hidden until showShareLayout
		// makes the overlay visible.
		share_close_ico = (TextView) myview

		.findViewById(R.id.ranking_detail_share_close_ico);
		share_frend = (TextView) myview
				.findViewById(R.id.ranking_detail_share_frend);
		share_weibo = (TextView) myview
				.findViewById(R.id.ranking_detail_share_weibo);
		share_weixin = (TextView) myview

		.findViewById(R.id.ranking_detail_share_weixin);
		share_qq = (TextView) myview.findViewById(R.id.ranking_detail_share_qq);
		share_qzone = (TextView) myview

		.findViewById(R.id.ranking_detail_share_qzone);
		share_copy = (TextView) myview
				.findViewById(R.id.ranking_detail_share_copy);
		share_title = (TextView) myview
				.findViewById(R.id.ranking_detail_share_title);
		// Sets the share overlay title once, when the views are built.
		share_title.setText(getActivity().getResources().getString(
				R.string.share_to3));
	}

	// 控件 事件
	public void onClick(View v) {
		// Rows that use CheckLogin only start their activity from loginBack. cancelLogin does
		// nothing in every case here.
		switch (v.getId()) {
		case R.id.my_title_menssage_layout:
			// This is the only check that uses the two-argument form of checkLoginEd.
			CheckLogin.checkLoginEd(getActivity(),
					new LoginBackInterfacer() {
						@Override
						public void loginBack() {
							// 已经登陆
							Intent showChat = new Intent(getActivity(),
									ShowMessageActivity.class);
							startActivity(showChat);
						}
						@Override
						public void cancelLogin() {
							
						}
					});

			break;
		case R.id.my_top_layout:
			// 判断是否登陆
			if (CacheData.user.getM_id() == null
					|| CacheData.user.getM_id().equals("")) {
				CheckLogin.checkLoginEd(getActivity(),
						new LoginBackInterfacer() {
							@Override
							public void loginBack() {
							}
							@Override
							public void cancelLogin() {
								
							}
						}, true);
			} else {
				Intent intentMyHome2 = new Intent(getActivity(),
						ModifyPersonInfoActivity.class);
				startActivity(intentMyHome2);
			}
			break;
		case R.id.my_home_layout:
			CheckLogin.checkLoginEd(getActivity(),
					new LoginBackInterfacer() {
						@Override
						public void loginBack() {
							// 已经登陆
							Intent intentMyHome = new Intent(getActivity(),
									MyHomeActivity.class);
							// Passes the logged-in user's m_id so the home screen knows whose page
							// to show.
							intentMyHome.putExtra("m_id",
									CacheData.user.getM_id());
							startActivity(intentMyHome);
						}
						@Override
						public void cancelLogin() {
							
						}
					}, true);
			break;
		case R.id.my_city_layout:
			// The dialog is given the city TextView along with the dialog style.
			SetPositonDialog setPositonDialog = new SetPositonDialog(getActivity(), R.style.dialogStyle, my_city_value);
			setPositonDialog.show();
			break;
		case R.id.my_Candyroom_layout:
			// This row and the MaJia row open their activity without any login check.
			Intent intentCandyroom = new Intent(getActivity(),
					CandyroomActivity.class);
			startActivity(intentCandyroom);
			break;
			// -------> 想买
		case R.id.my_wantto_layout:
			CheckLogin.checkLoginEd(getActivity(),
					new LoginBackInterfacer() {
						@Override
						public void loginBack() {
							// 已经登陆
							Intent wanto = new Intent(getActivity(),
									WantToShopListActivity.class);
							startActivity(wanto);
						}
						@Override
						public void cancelLogin() {
							
						}
					}, true);
			break;
		case R.id.my_myattention_layout:
			CheckLogin.checkLoginEd(getActivity(),
					new LoginBackInterfacer() {
						@Override
						public void loginBack() {
							// 已经登陆
							Intent intentMyAttention = new Intent(getActivity(),
									MyAttentionActivity.class);
							startActivity(intentMyAttention);
						}
						@Override
						public void cancelLogin() {
							
						}
					}, true);
			break;
		case R.id.my_mypraise_layout:
			CheckLogin.checkLoginEd(getActivity(),
					new LoginBackInterfacer() {
						@Override
						public void loginBack() {
							// 已经登陆
							Intent intentPraise = new Intent(getActivity(),
									MyPraiseActivity.class);
							startActivity(intentPraise);
						}
						@Override
						public void cancelLogin() {
							
						}
					}, true);
			break;
		case R.id.my_majia_layout:
			Intent intentMaJia=new Intent(getActivity(),MaJiaListActivity.class);
			startActivity(intentMaJia);
			break;
		// ----> 设置
		case R.id.my_setting_layout:
			CheckLogin.checkLoginEd(getActivity(),
					new LoginBackInterfacer() {
						@Override
						public void loginBack() {
							// 已经登陆
							Intent intentsetting = new Intent(getActivity(),
									SettingActivity.class);
							// Request code 1 matches the case handled in onActivityResult.
							startActivityForResult(intentsetting, 1);
						}
						@Override
						public void cancelLogin() {
							
						}
					}, true);
			break;
		// ---> 意见
		case R.id.my_advise_layout:
			CheckLogin.checkLoginEd(getActivity(),
					new LoginBackInterfacer() {
						@Override
						public void loginBack() {
							// 已经登陆
							Intent chat = new Intent(getActivity(),
									ChatActivity.class);
							// The advice row opens a chat with a fixed userId and nickname, with
							// dr_state set to false.
							chat.putExtra("userId", "10000000");
							chat.putExtra("nickname", "\u5348\u9005\u541b");
							chat.putExtra("dr_state", false);
							startActivity(chat);
						}
						@Override
						public void cancelLogin() {
							
						}
					}, true);
			break;
		// ---> 邀请
		case R.id.my_share_layout:
			CheckLogin.checkLoginEd(getActivity(),
					new LoginBackInterfacer() {
						@Override
						public void loginBack() {
							// 已经登陆
							Intent intentsetting = new Intent(getActivity(),
									InviteFriendActivity.class);
							startActivity(intentsetting);
						}
						@Override
						public void cancelLogin() {
							
						}
					}, true);
			break;
		case R.id.ranking_detail_share_layout:
			// Tapping the overlay background closes it.
			share_layout.setVisibility(View.GONE);
			break;
		case R.id.ranking_detail_share_copy:
			// 如果是复制
			// 将文本内容放到系统剪贴板里。
			ClipboardManager cmb = (ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Puts a fixed download link on the clipboard, confirms with a toast, then closes the
			// overlay.
			cmb.setText("http://a.app.qq.com/o/simple.jsp?pkgname=com.elsania.friday");
			Toast.makeText(getActivity(),
					getResources().getString(R.string.tins_copy_success),
					Toast.LENGTH_SHORT).show();
			share_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results from the settings screen (request code 1) are handled. The page is refilled
		// in any case, and resultCode 2 also reloads the head image from the cached file under
		// Variable.my_head_path with key "headimg".
		switch (requestCode) {
		case 1:
			initData();
			if (resultCode == 2) {
				my_headImg.setImageBitmap(CacheData.loadimage.getBitmapFromCache(
						Variable.my_head_path, "headimg"));
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The null checks cover callbacks that arrive before onCreateView has set the views. For type
	 * 22 the spinner stops and the page is refilled. For type 75 only the BBT line is updated. For
	 * type 34 the message badge is updated, and it becomes INVISIBLE rather than GONE when the
	 * count is zero.
	 */
	public void success(short requestType, Object extraInfos) {
		switch (requestType) {
		case 22:
			if (swipeRefreshLayout != null)
				swipeRefreshLayout.setRefreshing(false);
			FillData();
			break;
		case 75:
			if (swipeRefreshLayout != null)
				swipeRefreshLayout.setRefreshing(false);
			BBTNum.setText(CacheData.user.getBBTNum()
					+ getResources()
							.getString(R.string.bbtnum));
			break;
		case 34:
			if (message_num != null) {
				if (CacheData.appMessage.getAll_num() != 0) {
					message_num.setVisibility(View.VISIBLE);
					message_num
							.setText("" + CacheData.appMessage.getAll_num());
				} else {
					message_num.setVisibility(View.INVISIBLE);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(short requestType, Object extraInfos) {
		switch (requestType) {
		case 22:
			swipeRefreshLayout.setRefreshing(false);
			break;
		case 75:
			swipeRefreshLayout.setRefreshing(false);
			break;
		default:
			break;
		}
	}

}
