/*
 * Fills the boss story page from CacheData.shop with the boss name, introduction, interview text
 * and head image. The image is loaded through finalBitmap, with the default head image shown while
 * loading and on failure. When no shop is cached, only the title is set and the other views keep
 * their layout defaults.
 */
package com.elsania.friday.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elsania.friday.R;
import com.elsania.friday.constantOrVariable.Global;
import com.elsania.friday.objectclass.Shop;
import com.elsania.friday.requestdata.CacheData;
import com.elsania.friday.tool.StringUnit;
import com.elsania.friday.widget.CustomImageView;

/**
 * 老板故事：当前店铺（CacheData.shop）老板的头像、昵称、介绍和采访.
 */
public class BossStoryActivity extends BaseTitleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Tag = "BossStory";
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		View viewRoot = inflater.inflate(R.layout.activity_boss_story, main_layout, false);
		main_layout.addView(viewRoot);
		title_text.setText(getResources().getString(R.string.boss_Story));

		CustomImageView headimg = (CustomImageView) viewRoot.findViewById(R.id.boss_story_headimg);
		TextView name = (TextView) viewRoot.findViewById(R.id.boss_story_name);
		TextView introduction = (TextView) viewRoot.findViewById(R.id.boss_story_bossintroduction);
		TextView interview = (TextView) viewRoot.findViewById(R.id.boss_story_Interview);

		Shop shop = CacheData.shop;
		if (shop == null) {
			return;
		}
		// The nickname wins, and the real name is used when the nickname is empty. For example, a
		// nickname of null or "null" with a name "A" shows "A".
		String nickname = StringUnit.isNull(shop.getBossNickName()) ? shop.getBossName() : shop.getBossNickName();
		name.setText(text(nickname));
		introduction.setText(text(shop.getBossintroduction()));
		interview.setText(text(shop.getInterview()));
		// An empty url shows the default head directly, with no load started.
		if (StringUnit.isNull(shop.getBossheadimg())) {
			headimg.setImageBitmap(Global.baseheadimg);
		} else {
			finalBitmap.display(headimg, shop.getBossheadimg(), Global.baseheadimg, Global.baseheadimg);
		}
	}

	/** 服务器没给的字段是 null 或字符串 "null"，都显示为空 */
	private String text(String value) {
		// Surrounding whitespace is removed, for example " hi " shows "hi".
		return StringUnit.isNull(value) ? "" : value.trim();
	}
}
