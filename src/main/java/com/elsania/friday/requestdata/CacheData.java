/*
 * Process-wide store of public static fields: network code writes parsed results here and screens
 * read them, with no accessors or locking in between. Most fields are created at class load as
 * empty lists, maps or blank objects, so readers can iterate or call getters at once. appInfo,
 * sendPhotoInfo, recommendPhotoIdList, shareData and findshopKeyword start as null and need a
 * check before use. The sticker category map is the only field filled here, by the static block.
 */
package com.elsania.friday.requestdata;

import com.elsania.friday.objectclass.AppInfo;
import com.elsania.friday.objectclass.BuyRecords;
import com.elsania.friday.objectclass.Comment;
import com.elsania.friday.objectclass.DianpingShop;
import com.elsania.friday.objectclass.Findshop;
import com.elsania.friday.objectclass.FindshopInfo;
import com.elsania.friday.objectclass.Folder;
import com.elsania.friday.objectclass.Goods;
import com.elsania.friday.objectclass.HaoWan;
import com.elsania.friday.objectclass.HistoryHuati;
import com.elsania.friday.objectclass.HuaTi;
import com.elsania.friday.objectclass.InterestedPerson;
import com.elsania.friday.objectclass.Message;
import com.elsania.friday.objectclass.My;
import com.elsania.friday.objectclass.Photo;
import com.elsania.friday.objectclass.PhotoInfo;
import com.elsania.friday.objectclass.Praise;
import com.elsania.friday.objectclass.Ranking;
import com.elsania.friday.objectclass.RankingInfo;
import com.elsania.friday.objectclass.Recommend;
import com.elsania.friday.objectclass.ResultObject;
import com.elsania.friday.objectclass.SendPhotoObject;
import com.elsania.friday.objectclass.ShareData;
import com.elsania.friday.objectclass.Shop;
import com.elsania.friday.objectclass.Stickers;
import com.elsania.friday.objectclass.StickersType;
import com.elsania.friday.objectclass.SysNotice;
import com.elsania.friday.objectclass.TempObject;
import com.elsania.friday.objectclass.User;
import com.elsania.friday.objectclass.VType;
import com.elsania.friday.objectclass.WeixinObject;
import com.elsania.friday.tool.AsyncImageLoaderByPath;
import com.example.nicelistviewdemo.Label;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 全局缓存：RequestData 解析服务器数据后写入，各界面读取。
 */
public class CacheData {
	// 当前登录用户
	public static User user = new User();
	// 用户主页缓存，key 为 m_id
	public static HashMap<String, User> UserInfoList = new HashMap<String, User>();
	// 马甲账号
	public static ArrayList<My> maJiaList = new ArrayList<My>();
	// 微信授权信息
	public static WeixinObject weixinObject = new WeixinObject();
	// 版本、分享地址、封面等配置，未取得时为 null
	public static AppInfo appInfo;
	// 消息数量
	public static Message appMessage = new Message();
	// 本地图片加载
	public static AsyncImageLoaderByPath loadimage = new AsyncImageLoaderByPath();

	// 发布照片
	public static SendPhotoObject sendPhotoInfo;
	/**
	 * The ordered name list and the lookup map are separate objects, and nothing here updates one
	 * when the other changes, so code that adds or removes a selection must change both.
	 */
	public static ArrayList<String> selectPhotoList = new ArrayList<String>();
	public static HashMap<String, Photo> selectPhotoMap = new HashMap<String, Photo>();
	public static ArrayList<Folder> FolderList = new ArrayList<Folder>();
	public static ArrayList<DianpingShop> dianpingShopList = new ArrayList<DianpingShop>();
	public static ArrayList<Stickers> myStickersList = new ArrayList<Stickers>();
	// 贴纸分类，key 为贴纸页各标签的分类名，值带服务器的贴纸类型 id（推荐 0 为全部，文字 2，表情 1，装饰 3，其他 4）
	public static HashMap<String, StickersType> allStickersTypeList = new HashMap<String, StickersType>();
	static {
		// Runs once when the class loads, before any reader can see the map. The keys are fixed
		// literals that HashMap matches with equals, so a lookup must use the identical string; a
		// miss returns null. Each value is a new StickersType built from its id string.
		allStickersTypeList.put("\u022b\ufffd\ufffd", new StickersType("0"));
		allStickersTypeList.put("\ufffd\ufffd\ufffd\ufffd", new StickersType("2"));
		allStickersTypeList.put("\ufffd\ufffd\u02b3", new StickersType("1"));
		allStickersTypeList.put("\ufffd\ufffd\u0224", new StickersType("3"));
		allStickersTypeList.put("\u05f0\ufffd\ufffd", new StickersType("4"));
	}
	public static ArrayList<Label> labelList = new ArrayList<Label>();

	// 照片列表
	public static ArrayList<PhotoInfo> AttentionPhotoList = new ArrayList<PhotoInfo>();
	/**
	 * These lists are shared instances. Assigning a new list leaves any screen that still holds
	 * the old reference showing stale items, while clear and add change what every holder sees.
	 */
	public static ArrayList<PhotoInfo> recommendPhotoList = new ArrayList<PhotoInfo>();
	/**
	 * Null until assigned, unlike the lists around it; check it before reading its length.
	 */
	public static String[] recommendPhotoIdList;
	public static ArrayList<PhotoInfo> todayNewPhotoList = new ArrayList<PhotoInfo>();
	public static ArrayList<PhotoInfo> TongChengPhotoList = new ArrayList<PhotoInfo>();
	public static ArrayList<PhotoInfo> haowanShopPhotoList = new ArrayList<PhotoInfo>();
	public static ArrayList<PhotoInfo> shopPhotoList = new ArrayList<PhotoInfo>();
	public static ArrayList<PhotoInfo> labelPhotoList = new ArrayList<PhotoInfo>();
	public static ArrayList<PhotoInfo> myPraisePhotoList = new ArrayList<PhotoInfo>();
	public static ArrayList<PhotoInfo> huaTiNewPhotoList = new ArrayList<PhotoInfo>();
	public static ArrayList<PhotoInfo> huaTiPraisePhotoList = new ArrayList<PhotoInfo>();
	public static ArrayList<Photo> photoList = new ArrayList<Photo>();
	// 好玩信息流，key 为话题类型 id
	public static HashMap<String, ArrayList<HaoWan>> HaoWanMap = new HashMap<String, ArrayList<HaoWan>>();
	/**
	 * Null until assigned, so it must be checked before use.
	 */
	public static ShareData shareData;
	public static ArrayList<Comment> commentList = new ArrayList<Comment>();
	public static ArrayList<Comment> currCommentList = new ArrayList<Comment>();
	public static ArrayList<Praise> allPraiseList = new ArrayList<Praise>();

	// 用户
	public static ArrayList<My> InterestedPersonList = new ArrayList<My>();
	public static ArrayList<InterestedPerson> InterestedPersonPhotoList = new ArrayList<InterestedPerson>();
	/**
	 * Keyed map, so storing a second person under the same key replaces the first instead of
	 * adding a duplicate.
	 */
	public static HashMap<String, InterestedPerson> nearPersonList = new HashMap<String, InterestedPerson>();
	public static ArrayList<InterestedPerson> activeUserList = new ArrayList<InterestedPerson>();
	/**
	 * get on a type with no entry returns null, not an empty list.
	 */
	public static HashMap<String, ArrayList<InterestedPerson>> vMap = new HashMap<String, ArrayList<InterestedPerson>>();
	public static ArrayList<VType> vTypeList = new ArrayList<VType>();
	public static ArrayList<My> findpersonlist = new ArrayList<My>();
	public static ArrayList<My> myAttentionUserList = new ArrayList<My>();
	public static ArrayList<InterestedPerson> noticeNewFriend = new ArrayList<InterestedPerson>();
	public static ArrayList<SysNotice> allNoticeList = new ArrayList<SysNotice>();
	/**
	 * Starts as a blank object, never null at load time.
	 */
	public static ResultObject applyVCan = new ResultObject();

	// 话题
	public static HuaTi huaTi = new HuaTi();
	/**
	 * Two independent HuaTi objects; filling one does not touch the other.
	 */
	public static HuaTi newHuati = new HuaTi();
	public static ResultObject createHuatiCan = new ResultObject();
	public static ArrayList<TempObject> huatiTypeList = new ArrayList<TempObject>();
	public static ArrayList<TempObject> myHuatiTypeList = new ArrayList<TempObject>();
	/**
	 * Both maps return null for an unknown key, so callers must create the list before adding to
	 * it.
	 */
	public static HashMap<String, ArrayList<HuaTi>> huatiTypeMap = new HashMap<String, ArrayList<HuaTi>>();
	public static HashMap<String, ArrayList<HuaTi>> huatiMap = new HashMap<String, ArrayList<HuaTi>>();
	public static ArrayList<HuaTi> myAttentionHuatiList = new ArrayList<HuaTi>();
	public static ArrayList<HistoryHuati> myAttentionHuatiIDList = new ArrayList<HistoryHuati>();
	public static ArrayList<HuaTi> recommandHuatiList = new ArrayList<HuaTi>();
	public static ArrayList<HuaTi> hotHutTiList = new ArrayList<HuaTi>();
	public static ArrayList<HuaTi> newHutTiList = new ArrayList<HuaTi>();
	public static ArrayList<HuaTi> findHuatiResultList = new ArrayList<HuaTi>();
	/**
	 * An ArrayList, so nothing here stops the same keyword from being stored twice.
	 */
	public static ArrayList<String> huatiHistoryKeyword = new ArrayList<String>();
	// 话题详情是否收起，key 为话题 id
	public static HashMap<Integer, Integer> huatiGroupStatus = new HashMap<Integer, Integer>();

	// 店铺与探店
	public static Shop shop = new Shop();
	public static FindshopInfo findshopInfo = new FindshopInfo();
	public static Recommend recommend = new Recommend();
	public static ArrayList<Shop> findShopResultList = new ArrayList<Shop>();
	public static ArrayList<Shop> wanttoShopList = new ArrayList<Shop>();
	/**
	 * As with the topic keyword history, duplicates are not filtered here.
	 */
	public static ArrayList<String> findShopHistoryKeyword = new ArrayList<String>();
	/**
	 * Null until assigned, unlike the keyword history list above.
	 */
	public static String[] findshopKeyword;
	public static ArrayList<TempObject> findshopMenuList = new ArrayList<TempObject>();
	public static ArrayList<Findshop> allHotFindshopList = new ArrayList<Findshop>();
	public static ArrayList<Findshop> allNearFindshopList = new ArrayList<Findshop>();
	public static ArrayList<Findshop> myPraiseFindshopList = new ArrayList<Findshop>();
	public static ArrayList<Findshop> haowanFindshopList = new ArrayList<Findshop>();

	// 榜单
	public static RankingInfo RankingInfoInfo = new RankingInfo();
	public static ArrayList<Ranking> rankingList = new ArrayList<Ranking>();
	public static ArrayList<Ranking> allRankingList = new ArrayList<Ranking>();
	public static ArrayList<Ranking> myPraiseRankingList = new ArrayList<Ranking>();
	public static ArrayList<TempObject> rankingMenuList = new ArrayList<TempObject>();

	// 糖果屋
	public static ArrayList<Goods> goodsList = new ArrayList<Goods>();
	/**
	 * One shared object; filling it for another item overwrites the previous values unless a new
	 * Goods is assigned.
	 */
	public static Goods goodDetail = new Goods();
	public static ArrayList<BuyRecords> buyHistoryList = new ArrayList<BuyRecords>();
}
