/*
 * Holds the app-wide enum types and the numeric request codes as static final shorts. The codes
 * are grouped loosely by feature rather than in numeric order. They run from 1 to 140, and no two
 * fields share a value, so comparing a short against these fields tells one request apart from
 * another. Values in the gaps of the sequence are simply not used by any field.
 */
package com.elsania.friday.constantOrVariable;

public class Constant {
	/**
	 * Global.networkType holds one of these values, or null until it is assigned, since that field
	 * has no initializer.
	 */
	public enum networkTypeEnum {WIFI, THREE_G, TWO_G, MOBILE,FOURE_G,NO_NETWORK}
	public enum connType{soap,http}
	public enum   restulDataType{xml,json,DataAdapter,string}
	
	/**
	 * Declaration order fixes the ordinals: blank is 0 and unable is 5.
	 */
	public enum FootViewType{blank,only_progress,only_anim,progress_text,no_data,unable}

	/**
	 * These are account codes 1 to 3, declared out of value order. Look a code up by its value,
	 * not by where it sits in this file.
	 */
	public static final short request_checkUpdate = 3;
	public static final short request_login = 1;
	public static final short request_register = 2;
	
	
	/**
	 * This run covers 102 to 117 without a gap, and 118 is declared just below it. The next unused
	 * value above the run is 119.
	 */
	public static final short request_getHuatiListByKeyword = 102;
	public static final short request_getHuatiType = 103;
	public static final short request_getHuatiListByType = 104;
	public static final short request_doCheckCreateHuati = 105;
	public static final short request_doCreateHuati = 106;
	public static final short request_getMyAttentionHuati = 107;
	public static final short request_getRecommandHuati = 108;
	public static final short request_doAttentionHuati = 109;
	public static final short request_getCandyroomGoodsList = 110;
	public static final short request_doBuyGoods = 111;
	public static final short request_getMyBBTNum = 112;
	public static final short request_getBuyHistoryList = 113;
	public static final short request_doUpMyPostion = 114;
	public static final short request_doClearMyPostion = 115;
	public static final short request_getNearPersonList = 116;
	public static final short request_getMyAttentionHuatiID = 117;
	
	public static final short request_getFoundData = 118;
	
	
	
	
	
	/**
	 * Third-party account codes sit at 74, 75, 79 and 80, while 76, 77 and 78 are declared further
	 * down. The values are unique but scattered across the file.
	 */
	public static final short request_getUserInfo = 75;  //获取我的个人信息
	public static final short request_doBindingUser = 79;//绑定第三方账号（或同时创建新账号，或绑定原有账号）
	public static final short request_doMyLogin = 74; //通过第三方账号登录
	public static final short request_doUnBindingUser = 80;//解除第三方绑定
    
    
	/**
	 * Codes 81 to 91 are consecutive here. 92 is unused, and 93 appears near the end as
	 * request_getNextCommentList.
	 */
	public static final short  request_sendPhotoToMyServer=81;//发送图片到自己的服务器
	public static final short  request_doReport=82;   //举报
	public static final short  request_getShopListByKeyword=83;//通过关键词获取商店列表
	public static final short  request_getShopKeyword=84;//获取商店的关键词
	
	public static final short  request_doCheckJoinHuati=85;//查看能否加入小组
	public static final short  request_getNoticeDetailNum=86;//获取消息详细列表的条数
	public static final short  request_getNoticeNewFriend=87;//获取是否有新的朋友的提示
	public static final short  request_doDeleteNoticeByType=88;//删除某种消息
	public static final short  request_getNoticeSwitchStatus=89;//获取消息开关状态
	public static final short  request_doModifyNoticeSwitch=90;//修改开关状态
	public static final short  request_getWantToShopList=91;//想去商家列表
	
	/**
	 * Codes 97 to 100 follow a gap of 94 to 96, which no field uses.
	 */
	public static final short  request_SendRegisterCode=97;//发送验证码
	public static final short  request_checkRegisterCode=98;//验证验证码
	public static final short  request_modifyPassword=99;//验证码修改密码
	public static final short  request_modifyTel=100;//验证码修改手机号码
	 
	 
	 
	/**
	 * From here on the lower codes are mixed: 65 and 73 here, 42 to 47 below, then 51 to 54, 57,
	 * 59 and 32.
	 */
	public static final short  request_checkPrivateChatstatus=65;//查看私聊状态
	public static final short  request_Myregister=73; //用户注册

	public static final short  request_doDeletePhoto=44;//删除自己的照片
	public static final short  request_doDeleteCommentPhoto=43;//删除自己的评论或者别人的评论
	public static final short  request_doCommentPhoto=42;//评论


	public static final short  request_getNotice=45;//获取通知
	public static final short  request_doDeleteNotice=46;//删除通知
	public static final short  request_doUpdateNoticeState=47;//更新通知状态
	public static final short  request_getWeixinOpenID=51;//获取微信OpenID
	public static final short  request_getWeixinUserInfo=52;//获取微信的用户信息
	public static final short  request_getShopListFromDianping=53;//从大众点评获取商家列表
	public static final short  request_doModifyUserName=77;//修改用户名
	public static final short  request_doModifyPassword=78;//密码修改
	
	public static final short  request_getMyAttentionPerson=54;//获取我关注的人


	public static final short  request_getInterestedPersonPhoto=59;//获取感兴趣的人的照片
	public static final short  request_getHotFindshopList=32;	

	/**
	 * Codes 128 to 131 come here, then 133 to 140; 132 is skipped.
	 */
	public static final short request_getAllV=128;
	public static final short 	request_getMySelectHuatiType=129;//我的选择的话题类型
	public static final short request_doSaveMyHuatiType=130;
	public static final short 	request_getGoodDetail=131;//商品详情
	public static final short request_getmsgDetail=133;//获取消息详情列表
	public static final short request_getMaJiaList=134;//获取马甲列表
	public static final short request_getWenZhangInfo=135;//获取文章的详细信息
	public static final short request_doQueryComment=136;//获取评论
	public static final short request_doDeleteComment=137;//删除评论
	public static final short request_getAdvInfo=138;//获取广告信息
	public static final short request_doDeleteAllNotice=67;//清空所有通知消息
	public static final short request_sendShareToWeibo=57;  //分享到微博
	
	public static final short  request_getInviteCode=139;//获取邀请码
	public static final short  request_doProvingInviteCode=140;//验证码邀请码
	

	public static final short request_getPhotoPraiseList=125;//获取照片点赞列表
	public static final short request_getHaoWanList=126; //获取好玩的列表
	 
	 
	/**
	 * Codes 7 to 20 are all taken in this stretch, with 9 declared further down as
	 * request_getLabelPhoto. 21 is unused, and 22 to 28 continue after it.
	 */
	public static final short request_getMyInfo=8;//我的信息
	public static final short request_getHotHuatiList=69;
	public static final short request_getNewHuatiList=68;
	public static final short request_getHotHuati=70;
	public static final short request_getHuaTiPhotoList=71;		
	public static final short request_doAttention=7; //关注  
	public static final short request_doPraise=10;//点赞
	public static final short request_getMyPhoto=11;//我的照片
	public static final short request_getMyGoTo=12;
	public static final short request_getAttentionMyUser=13;
	public static final short request_getAttentionPhoto=14;//我感兴趣的人的照片
	public static final short request_FindPersonByID=15;//按ID查找用户
    public static final short request_getTopPaise=16;//最顶点赞的两条
    public static final short request_getPhotoInfo=17;//获取照片信息
    public static final short request_getTodayNewPhoto=18;  //今日新照片
    public static final short request_getMyPraiseFindShop=19;
    public static final short request_getMyPraisePhoto=20;
    public static final short request_getMyBaseInfo=22;//获取我的基本信息  
	public static final short request_doModifyMyTopPhoto=23;//更换头像
	public static final short request_doModifyMyBaseInfo=24;//修改我的基本信息
	public static final short request_doModifyMyNickName=25;//修改昵称
	public static final short request_getShopPhoto=26;//获取商店照片
	public static final short request_getShopInfo=27;//获取商店信息
	public static final short request_doWantDo=28;//想去	
	public static final short request_getFindshopOrRankingMenu=30;//文章Tab菜单
	public static final short request_getNearFindshopList=33;	//获取文章列表
	public static final short request_getMessageNum=34;//获取最新消息和私聊消息的条数
	public static final short request_sendPhoto=50;//发照片
	public static final short request_getLabelPhoto=9;
	public static final short request_getHuaTiByID=127;
	public static final short request_doCheckAccount = 76;
	
	public static final short request_doCheckV=122;//获取V认证状态
	public static final short request_getVTypeList=123;  //v类型列表
	public static final short request_doApplyV=124;
	
	public static final short request_getNextCommentList=93;  //获取下一页评论状态
	

	public static final short request_getFindShopDetailList = 63;
	
	/**
	 * This is the last code in the class. Before adding a new one, check its value against every
	 * field above, because nothing in the class enforces uniqueness.
	 */
	public static final short request_doFindshpPraise=56;  //点赞ID获取点赞信息列表
	
}
