package com.elsania.friday;

public final class R {
	public static final class menu {
		public static final int em_delete_message = 0x7f0a0000;
		public static final int sendmessage = 0x7f0a0001;
	}

	public static final class string {
		/**
		 *  提示网络异常 
		 */
		public static final int network_anomalies = 0x7f0501cd;
		public static final int nickname = 0x7f0501ce;
		public static final int nickname_description = 0x7f0501cf;
		public static final int no_more_messages = 0x7f0501d0;
		public static final int not_add_myself = 0x7f0501d1;
		public static final int not_connect_to_server = 0x7f0501d2;
		public static final int not_delete_myself = 0x7f0501d3;
		/**
		 *  网络不可用 
		 */
		public static final int network_isnot_available = 0x7f050120;
		public static final int network_unavailable = 0x7f050121;
		public static final int ok = 0x7f0501d4;
		public static final int people = 0x7f0501d5;
		public static final int please_check = 0x7f0501d6;
		public static final int please_set_the_current = 0x7f0501d7;
		public static final int push_nick = 0x7f0501d8;
		public static final int receive_the_passthrough = 0x7f0501d9;
		public static final int refreshing_group_list = 0x7f0501da;
		public static final int registration_failed_without_permission = 0x7f0501db;
		public static final int relay_call = 0x7f0501dc;
		public static final int remove_group_of = 0x7f0501dd;
		public static final int robot_chat = 0x7f0501de;
		public static final int save_new_nickname = 0x7f0501df;
		public static final int sd_card_does_not_exist = 0x7f0501e0;
		public static final int search_new = 0x7f0501e1;
		public static final int search_pubic_group = 0x7f0501e2;
		public static final int searching = 0x7f0501e3;
		public static final int select_contacts = 0x7f050132;
		public static final int send_failure_please = 0x7f0501e4;
		public static final int send_successful = 0x7f0501e5;
		public static final int send_the_request_is = 0x7f0501e6;
		public static final int setting_nickname = 0x7f0501e7;
		/**
		 *  好玩 
		 */
		public static final int title_haowan = 0x7f05039a;
		/**
		 * 发现
		 */
		public static final int title_Found = 0x7f050399;
		
		public static final int title_my = 0x7f05039b;
		
		public static final int sure_to_empty_this = 0x7f0501e8;
		public static final int temporary_does_not = 0x7f0501e9;
		public static final int the_current_group = 0x7f0501ea;
		public static final int the_current_network = 0x7f0501eb;
		public static final int title_user_profile = 0x7f0501ec;
		public static final int toast_nick_not_isnull = 0x7f0501ed;
		public static final int toast_no_support = 0x7f0501ee;
		public static final int toast_updatenick_fail = 0x7f0501ef;
		public static final int toast_updatenick_success = 0x7f0501f0;
		public static final int toast_updatephoto_fail = 0x7f0501f1;
		public static final int toast_updatephoto_success = 0x7f0501f2;
		public static final int unable_to_get_loaction = 0x7f0501f3;
		public static final int update_black_list = 0x7f0501f4;
		public static final int update_black_list_failed = 0x7f0501f5;
		public static final int update_contact_list = 0x7f0501f6;
		public static final int update_contact_list_failed = 0x7f0501f7;
		public static final int update_groups = 0x7f0501f8;
		public static final int update_groups_failed = 0x7f0501f9;
		public static final int voice_prefix = 0x7f0501fa;
		public static final int you_are_group = 0x7f0501fb;
		/**
		 * 登录界面qq，微博，微信登录
		 */
		public static final int qq_weibo_weixin_login = 0x7f05031d;
		public static final int prain = 0x7f050315;
		public static final int refresh_text = 0x7f050324;
		public static final int next = 0x7f0502fd;
		public static final int ranking = 0x7f05031f;
		/**
		 *  <pre>一周大神</pre>	
		 */
		public static final int week_master = 0x7f0503a9;
		/**
		 *  <pre>我的赞赏</pre>	
		 */
		public static final int my_mypraise = 0x7f0502f1;
		public static final int no_goods = 0x7f050301;
		public static final int xlistview_footer_hint_normal = 0x7f050201;
		public static final int xlistview_footer_hint_ready = 0x7f050202;
		public static final int elsania_recommend = 0x7f0503ad;
		public static final int elsania_huati = 0x7f0503ac;
		public static final int publish_position = 0x7f05031b;
		public static final int title_youliao = 0x7f05039c;
		public static final int name = 0x7f0502f5;
		public static final int xlistview_footer_hint_nodata = 0x7f050200;
		/**
		 * <pre>推图--> 下拉刷新指令</pre>
		 */
		public static final int xlistview_header_hint_normal = 0x7f050204;
		/**
		 * <pre>推图-->释放刷新指令</pre>
		 */
		public static final int xlistview_header_hint_ready = 0x7f050205;
		/**
		 * <pre>推图-->刷新中</pre>
		 */
		public static final int xlistview_header_hint_loading = 0x7f050203;
		/**
		 * <pre>刷新最后一次更新时间</pre>
		 */
		public static final int xlistview_header_last_time = 0x7f050206;
		public static final int no_tel = 0x7f050306;
		public static final int tel_hint = 0x7f050358;
		public static final int tel_edit_hint = 0x7f050357;
		public static final int myposition = 0x7f0502f4;
		public static final int show_position = 0x7f05034e;
		public static final int tel = 0x7f050355;
		public static final int tel2 = 0x7f050356;
		public static final int myhuati_hint = 0x7f0502f3;
		public static final int photo_cut = 0x7f050313;
		public static final int tins_no_data = 0x7f050385;
		public static final int tins_no_net = 0x7f050388;
		public static final int tins_my_login_error = 0x7f050383;
		public static final int tins_qq_login_error = 0x7f05038e;
		public static final int tins_mylogining = 0x7f050384;
		public static final int tins_editpwd_success = 0x7f050365;
		public static final int tins_editpwd_fail = 0x7f050364;
		public static final int tins_edittel_fail = 0x7f050366;
		public static final int tins_edittel_success = 0x7f050367;
		public static final int tins_modifyMyInfo_success = 0x7f05037a;
		public static final int tins_modifyMyInfo_fail = 0x7f050379;
		public static final int tins_login_password_isnull = 0x7f050375;
		public static final int tins_login_success = 0x7f050376;
		public static final int tins_ranking_list = 0x7f05038f;
		public static final int tins_is_modifySex = 0x7f050373;
		public static final int tins_cutphoto_dellabel = 0x7f050363;
		public static final int tins_huati_cant_join = 0x7f05036f;
		public static final int tins_is_delete_photo = 0x7f050372;
		public static final int tins_is_delete_comment = 0x7f050370;
		public static final int tins_cant_modify_password = 0x7f05035f;
		public static final int tins_cant_modify_password2 = 0x7f050360;
		public static final int tins_binding_success = 0x7f05035c;
		public static final int tins_modify_password_error = 0x7f05037b;
		public static final int tins_modify_password_success = 0x7f05037c;
		public static final int tins_Must_bind_other = 0x7f05035a;
		public static final int tins_cant_binding = 0x7f05035e;
		public static final int tins_OutOf_Memory_Error = 0x7f05035b;
		public static final int tins_Invalid_photo = 0x7f050359;
		public static final int tins_no_toppraise = 0x7f05038a;
		public static final int tins_no_findperson = 0x7f050386;
		public static final int tins_fill_username_error1 = 0x7f05036a;
		public static final int tins_fill_password_error1 = 0x7f050368;
		public static final int tins_modify_username_error = 0x7f05037d;
		public static final int tins_modify_username_error_2 = 0x7f05037f;
		public static final int tins_modify_username_error1 = 0x7f05037e;
		public static final int tins_modify_username_success = 0x7f050381;
		public static final int tins_fill_password_error3 = 0x7f050369;
		public static final int tins_modify_username_error_3 = 0x7f050380;
		public static final int tins_report_success = 0x7f050394;
		public static final int tins_logout = 0x7f050377;
		public static final int tins_no_install_weixin = 0x7f050387;
		public static final int tins_register_sex_isnull = 0x7f050392;
		public static final int tins_register_city_isnull = 0x7f050390;
		public static final int tins_register_success = 0x7f050393;
		public static final int tins_code_fail = 0x7f050361;
		public static final int tins_no_newphoto = 0x7f050389;
		public static final int tins_copy_success = 0x7f050362;
		public static final int tins_sms_success = 0x7f050395;
		public static final int tins_unbinding_error = 0x7f050397;
		public static final int tins_unbinding_success = 0x7f050398;
		public static final int tins_unBindingUser = 0x7f050396;
		public static final int tins_is_delete_notice = 0x7f050371;
		public static final int tins_logout_success = 0x7f050378;
		public static final int tins_openid_Bindinged = 0x7f05038d;
		public static final int tins_modifynickname_fail = 0x7f050382;
		public static final int tins_not_private_chat = 0x7f05038b;
		public static final int tins_findshop_list_hot = 0x7f05036d;
		public static final int tins_findshop_list_near = 0x7f05036e;
		public static final int tins_blackstate = 0x7f05035d;
		public static final int tins_label = 0x7f050374;
		public static final int tins_old_password_error = 0x7f05038c;
		public static final int no_setting = 0x7f050305;
		public static final int save = 0x7f05012f;
		public static final int user_name_tins = 0x7f0503a3;
		public static final int user_password = 0x7f0503a4;
		public static final int username_repeat = 0x7f0503a5;
		public static final int weibo = 0x7f0503aa;
		public static final int weixin = 0x7f0503ab;
		/**
		 * 设置界面
		 */
		public static final int notice_setting = 0x7f05030a;
		public static final int notice_setting_hint = 0x7f05030b;
		public static final int no_comment = 0x7f050300;
		public static final int no_my_huati_title = 0x7f050303;
		public static final int publish_huati = 0x7f05031a;
		public static final int my_wantto = 0x7f0502f2;
		public static final int tanguowu = 0x7f050353;
		public static final int wanle = 0x7f0503a7;
		public static final int today_max_prain = 0x7f05039e;
		public static final int prize = 0x7f050317;
		public static final int nice_name_label = 0x7f0502fe;
		public static final int select_huati_type = 0x7f050329;
		public static final int publish_text_hint = 0x7f05031c;
		public static final int sendmessage_hint2 = 0x7f050332;
		public static final int send_text_hint = 0x7f050331;
		public static final int send_button = 0x7f05032d;
		public static final int publish_button = 0x7f050319;
		public static final int no_my_huati_hint = 0x7f050302;
		public static final int send_photo = 0x7f050330;
		public static final int settinged = 0x7f050334;
		public static final int send_fail = 0x7f050133;
		public static final int elsania_recommend_hint = 0x7f0503ae;
		public static final int recommend_huati_hint = 0x7f050322;
		public static final int private_chat = 0x7f050316;
		public static final int not_edit_sex = 0x7f050307;
		public static final int share = 0x7f050336;
		public static final int over_0_photo = 0x7f05030e;
		public static final int over_9_photo = 0x7f05030f;
		public static final int no_position = 0x7f050304;
		public static final int share_to = 0x7f05033c;
		public static final int share_to2 = 0x7f05033d;
		public static final int share_weibo = 0x7f05033f;
		public static final int recommend_share = 0x7f050323;
		public static final int share_weixin = 0x7f050340;
		public static final int send_city = 0x7f05032e;
		public static final int user_name = 0x7f05013c;
		public static final int not_download=0x7f050124;
		public static final int quanbu=0x7f05031e;
		public static final int tanguowu_hint=0x7f050354;
		public static final int shareToFriend=0x7f050337;
		public static final int share_frend=0x7f050339;
		public static final int share_qq=0x7f05033a;
		public static final int share_qzone=0x7f05033b;
		public static final int share_copy=0x7f050338;
		public static final int shop_detail_wantto_goed=0x7f050344;
		public static final int shop_detail_wantto_go=0x7f050343;
		public static final int shop_detail_signin=0x7f050342;
		public static final int shop_detail_hint=0x7f050341;
		public static final int send_address_title=0x7f05032c;
		public static final int send_address_hint=0x7f05032b;
		public static final int session=0x7f050134;
		public static final int stickers=0x7f050352;
		public static final int yundong=0x7f0503b1;
		public static final int want_to_go = 0x7f0503a8;
		public static final int signin = 0x7f05034f;
		public static final int signin_share= 0x7f050350;
		public static final int yishu = 0x7f0503b0;
		public static final int xuantian = 0x7f0503af;
		public static final int select_position = 0x7f05032a;
		public static final int service = 0x7f050333;
		public static final int start = 0x7f050351;
		public static final int over = 0x7f05030d;
		public static final int today_new_photo = 0x7f0503a0;
		public static final int user_card = 0x7f05013b;
		public static final int noBBT = 0x7f0502ff;
		public static final int rankinglist_footer_text = 0x7f050320;
		public static final int topPrain_footer_text = 0x7f0503a2;
		public static final int read_notice = 0x7f050321;
		public static final int today_new_label = 0x7f05039f;
		public static final int shop_info_title = 0x7f05034a;
		public static final int shop_info_address = 0x7f050345;
		public static final int shop_info_worktime = 0x7f05034d;
		public static final int today_new_photo_hint=0x7f0503a1;
		public static final int send_error=0x7f05032f;
		public static final int notice_delall=0x7f050309;
		public static final int photo=0x7f050311;
		public static final int register=0x7f05012c;
		public static final int near=0x7f0502f6;
		
		public static final int viewpager_indicator = 0x7f0503a6;
		
		public static final int near_periphery = 0x7f0502f7;
		public static final int prohibit_private_chat = 0x7f050318;
		 public static final int video=0x7f05013d; //视频
		public static final int net_connect_status = 0x7f0502f8;
		public static final int new_friend = 0x7f0502f9;
		public static final int new_huati = 0x7f0502fa;
		public static final int new_private_chat = 0x7f0502fb;
		public static final int new_ranking = 0x7f0502fc;
		public static final int newchat = 0x7f050122;
		public static final int newnotify = 0x7f050123;
		public static final int notice = 0x7f050308;
		public static final int notify = 0x7f050125;
		public static final int now_add = 0x7f05030c;
		public static final int now_refresh_list = 0x7f050126;
		public static final int password = 0x7f050127;
		public static final int person = 0x7f050310;
		public static final int photo_cat = 0x7f050312;
		public static final int photo_detail = 0x7f050314;
		public static final int picture = 0x7f050128;
		public static final int prompt = 0x7f050129;
		public static final int recoding_fail = 0x7f05012a;
		public static final int recording_video = 0x7f05012b;
		public static final int register_error = 0x7f050325;
		public static final int register_get_oode = 0x7f050326;
		public static final int register_title = 0x7f050327;
		public static final int release_to_cancel = 0x7f05012d;
		public static final int resend = 0x7f05012e;
		public static final int search = 0x7f050130;
		public static final int search_header = 0x7f050131;
		public static final int secret = 0x7f050328;
		public static final int set = 0x7f050135;
		public static final int setting = 0x7f050136;
		public static final int sex_label = 0x7f050335;
		public static final int shake = 0x7f050137;
		public static final int share_to3 = 0x7f05033e;
		public static final int shop_info_bossName = 0x7f050346;
		public static final int shop_info_createtime = 0x7f050347;
		public static final int shop_info_price = 0x7f050348;
		public static final int shop_info_tel = 0x7f050349;
		public static final int shop_info_ts = 0x7f05034b;
		public static final int shop_info_wifi = 0x7f05034c;
		public static final int text_ack_msg = 0x7f050138;
		public static final int text_delivered_msg = 0x7f050139;
		public static final int tins_fill_username_error2 = 0x7f05036b;
		public static final int tins_fill_username_error3 = 0x7f05036c;
		public static final int tins_register_nickname_isnull = 0x7f050391;
		public static final int to_home = 0x7f05039d;
		public static final int unable_to_connect = 0x7f05013a;
		public static final int voice = 0x7f05013e;
		public static final int voice_call = 0x7f05013f;
		public static final int yangshengqi = 0x7f050140;
	}
}
