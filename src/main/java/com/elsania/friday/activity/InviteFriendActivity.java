/*
 * Shows the user's invite code, lets them share an invitation or enter a friend's six-digit code,
 * and can show a QR code in an overlay. onCreate attaches click listeners, requests the invite
 * code behind a phone-info permission step, and fills the inherited send_share_data that the base
 * class's share handling uses. Server replies arrive through success and fail, which update the
 * code text, the invited/input toggle and the rule text. A handler receives the user's avatar
 * bitmap asynchronously and stores it in the same share object.
 */
package com.elsania.friday.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.elsania.friday.R;
import com.elsania.friday.objectclass.ShareInfo;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.BitmapUtils;
import com.elsania.friday.tool.InitSystem;
import com.elsania.friday.tool.unitconversion.ImageUnit;

import java.util.Hashtable;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class InviteFriendActivity extends BaseShareActivity {
	
	@ViewInject(id = R.id.invite_code)
	private TextView code_text;
	
	@ViewInject(id = R.id.invite_edit_code)
	private EditText edit_code;
	
	@ViewInject(id = R.id.invite_decode)
	private TextView decode;
	@ViewInject(id = R.id.invite_friend)
	private TextView friend;
	@ViewInject(id = R.id.invite_weixin)
	private TextView weixin;
	@ViewInject(id = R.id.invite_weibo)
	private TextView weibo;
	@ViewInject(id = R.id.invite_qq)
	private TextView qq;
	
	@ViewInject(id = R.id.invite_invited)
	private TextView invited;
	@ViewInject(id = R.id.invite_doProving)
	private TextView doProving;
	@ViewInject(id = R.id.invite_input_hint)
	private TextView input_hint;
	@ViewInject(id = R.id.invite_input_layout)
	private LinearLayout input_layout;
	
	@ViewInject(id = R.id.invite_decode_layout)
	private RelativeLayout decode_layout;
	@ViewInject(id = R.id.invite_decode_image)
	private ImageView decode_image;
	
	@ViewInject(id=R.id.invite_Rule)
	private TextView Rule;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Listeners are attached to the injected view fields, so those views must already be bound
		// by initView when this runs.
		initListener();
		getData();
		setShareData();
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		// The layout is inflated without attaching to the parent and then added by hand; injection
		// then runs against viewRoot, so the @ViewInject fields resolve from this subtree.
		View viewRoot = inflater.inflate(R.layout.activity_invitefriend,
				main_layout, false);
		main_layout.addView(viewRoot);

		title_text.setText(getResources().getString(R.string.invite_title));
		
		FinalActivity.initInjectedView(this, viewRoot);
	}
	
	private void setShareData() {
		// The share object must exist before the avatar download below starts, because
		// bitmapHandler writes the bitmap into it when the image arrives.
		if (send_share_data == null) {
			send_share_data = new ShareInfo();
		}
		send_share_data.setTitle(CacheData.user.getMainUser().getM_nickname()+"推荐了一款好玩的app给你，下载了就送1个棒棒糖。");
		send_share_data.setContent("下载注册成功后可以获得棒棒糖，可以直接兑换礼物哦～");
		send_share_data.setPhotoUrl(CacheData.user.getMainUser().getM_headimg_url());		
		BitmapUtils.getHttpBitmap(bitmapHandler, CacheData.user.getMainUser().getCircle_headimg_url());	
		send_share_data.setWeiBo_title(CacheData.user.getMainUser().getM_nickname()+"推荐了一款好玩的app给你，下载注册成功后可以获得棒棒糖，可以直接兑换礼物哦～。");
		send_share_data.setUrl("http://www.invite-host.example/invitation/"+CacheData.user.getMainUser().getM_id());
		
	}
	
	private void initListener() {
		decode.setOnClickListener(this);
		friend.setOnClickListener(this);
		weixin.setOnClickListener(this);
		weibo.setOnClickListener(this);
		qq.setOnClickListener(this);
		doProving.setOnClickListener(this);
		decode_layout.setOnClickListener(this);
	}
	
	private void showViewByStatus(boolean isInvited){
		// Exactly one state is visible at a time: the invited label, or the hint together with the
		// input row.
		if (isInvited) {
			invited.setVisibility(View.VISIBLE);
			input_hint.setVisibility(View.GONE);
			input_layout.setVisibility(View.GONE);
		} else {
			invited.setVisibility(View.GONE);
			input_hint.setVisibility(View.VISIBLE);
			input_layout.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case  R.id.invite_decode:
			// The QR bitmap is rebuilt on every tap; tapping the overlay layout hides it again.
			decode_layout.setVisibility(View.VISIBLE);
			Bitmap bitmap = createQRImage("http://a.app.qq.com/o/simple.jsp?pkgname=com.elsania.friday");
			decode_image.setImageBitmap(bitmap);
			break;
		case R.id.invite_weixin:
			OnShareClick(ShareType.weixin);
			break;
		case R.id.invite_friend:
			OnShareClick(ShareType.friend);
			break;
		case R.id.invite_weibo:
			OnShareClick(ShareType.weibo);
			break;
		case R.id.invite_qq:
			OnShareClick(ShareType.qq);
			break;
		case R.id.invite_doProving:
			String code=edit_code.getText().toString();
			// Only exactly six ASCII digits pass: "012345" is sent to the server, while "12345" or
			// "12a456" shows a toast instead.
			if(code.matches("[0-9]{6}")){
				requestData.doProvingInviteCode(code);
			}else {
				Toast.makeText(this, "输入的验证码无效", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.invite_decode_layout:
			decode_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	public void getData() {
		// The invite code is requested only from the permission callback; openPhoneInfo sends the
		// same request when the base class calls it.
		new InitSystem(this).initPermissionGetPhoneInfo(this,new InitSystem.PermissionsOnClick() {
			
			@Override
			public void onClick() {
				requestData.getInviteCode();
			}
		});
		
	}
	
	@Override
	public void success(short requestType, Object extraInfos) {
		super.success(requestType, extraInfos);
		switch (requestType) {
		// The invite-code reply sets the code text, picks the invited or input view from the
		// cached user flag, and puts a prefix before the cached rule text.
		case 139:
			code_text.setText(CacheData.user.getInvite_Code()+"");
			showViewByStatus(CacheData.user.isInvited());
			Rule.setText("活动细则:\n"+CacheData.appInfo.getInviteRule());
			break;
		// After a successful check the input area is hidden directly, without fetching the user
		// state again.
		case 140:
			Toast.makeText(this, "验证成功", Toast.LENGTH_SHORT).show();
			showViewByStatus(true);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void fail(short requestType, Object extraInfos) {
		super.fail(requestType, extraInfos);
		switch (requestType) {
		case 139:
			Toast.makeText(this, "获取邀请码失败", Toast.LENGTH_SHORT).show();
			break;
		case 140:
			// On a failed code check, extraInfos is cast to String and shown as the toast text.
			String reason=(String)extraInfos;
			Toast.makeText(this, reason, Toast.LENGTH_SHORT).show();
		default:
			break;
		}
	}
	
	/**
	 * msg.obj is cast to Bitmap and attached to the share data, so every message sent here must
	 * carry a bitmap.
	 */
	private Handler bitmapHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			send_share_data.setBitmap((Bitmap) msg.obj);
		}
	};
	
	private Bitmap createQRImage(String url) {
		// The image is square; its side comes from ImageUnit's conversion of a nominal 400.
		int QR_WIDTH = ImageUnit.PxToPx(InviteFriendActivity.this, 400, 0).x;
		int QR_HEIGHT = QR_WIDTH;
		try {
			Bitmap bitmap = null;
			// A null or empty URL skips encoding and returns null, and so does a WriterException.
			if (url == null || "".equals(url) || url.length() < 1) {

			} else {
				// The UTF-8 hint makes any non-ASCII characters in the text encode as UTF-8 bytes.
				Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
				hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
				QRCodeWriter writer = new QRCodeWriter();
				BitMatrix martix = writer.encode(url, BarcodeFormat.QR_CODE,
						QR_WIDTH, QR_HEIGHT, hst);
				// Pixels are stored row by row: in a 400-wide image, module (3, 2) lands at index
				// 2*400+3 = 803. Set modules become opaque black and all others opaque white.
				int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
				for (int y = 0; y < QR_HEIGHT; y++) {
					for (int x = 0; x < QR_WIDTH; x++) {

						if (martix.get(x, y)) {
							pixels[y * QR_WIDTH + x] = 0xff000000;
						} else {
							pixels[y * QR_WIDTH + x] = 0xffffffff;
						}
					}
				}
				bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
						Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			}
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void openPhoneInfo() {
		requestData.getInviteCode();
	}
}
