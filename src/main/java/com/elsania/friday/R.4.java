package com.elsania.friday;

public final class R {

	public static final class id {

		public static final int found_title = 2131296999;
		public static final int found_add_friend = 2131297000;
		public static final int found_swipe_layout = 2131297001;
		public static final int found_listview = 2131297002;
		public static final int found_elsania_recommend_hint = 2131297112;
		public static final int found_elsania_recommend_ico = 2131297111;
		public static final int found_elsania_recommend_layout = 2131297110;
		public static final int found_new_hint = 2131297109;
		public static final int found_new_share_ico = 2131297108;
		public static final int found_new_share_layout = 2131297107;
		public static final int found_recommend_hint = 2131297119;
		public static final int found_recommend_share_ico = 2131297118;
		public static final int found_recommend_share_layout = 2131297117;
		public static final int found_fujin_hint = 2131297116;
		public static final int found_fujin_man_ico = 2131297115;
		public static final int found_fujin_man_layout = 2131297114;
		public static final int found_gridview_v = 2131297113;
		public static final int found_friend_circle_dot = 2131297105;
		public static final int found_friend_circle_ico = 2131297104;
		public static final int found_friend_circle_layout = 2131297103;
		public static final int found_friend_hint = 2131297106;
		public static final int found_good_shop_dot = 2131297122;
		public static final int found_good_shop_hint = 2131297123;
		public static final int found_good_shop_ico = 2131297121;
		public static final int found_good_shop_layout = 2131297120;
		public static final int found_findshop_type_table = 2131297124;
		public static final int found_quanbu = 2131297125;
		public static final int found_meishi = 2131297126;
		public static final int found_kafei = 2131297127;
		public static final int found_jiuba = 2131297128;
		public static final int found_gouwu = 2131297129;
		public static final int found_fujin = 2131297130;
		public static final int found_wanle = 2131297131;
		public static final int found_yishu = 2131297132;
		public static final int found_yundong = 2131297133;
		public static final int found_liren = 2131297134;

		public static final int infoflow_title_layout = 2131297003;
		public static final int infoflow_good_shop = 2131297004;
		public static final int infoflow_logo = 2131297005;
		public static final int infoflow_find = 2131297006;
		public static final int infoflow_Tab_layout = 2131297007;
		public static final int infoflow_segmentView = 2131297008;
		public static final int infoflow_huati_add_title = 2131297009;
		public static final int infoflow_Add = 2131297010;
		public static final int infoflow_main_layout = 2131297015;
		public static final int infoflow_viewPager = 2131297016;
		public static final int infoflow_huati_add_layout = 2131297017;
		public static final int infoflow_gridView = 2131297018;
		public static final int infoflow_gridview_hint = 2131297019;
		public static final int infoflow_refresh_layout = 2131297020;

		public static final int ll_face_container = 2131296911;

		public static final int ll_loading = 2131296946;
		public static final int iv_neterror = 2131296991;
		public static final int lin_other_btns = 2131296858;
		public static final int huati_swipe_layout = 2131296527;
		public static final int huati_listview = 2131296529;
		public static final int huati_Add_Button = 2131296528;
		public static final int huati_Add_Button_ico = 2131296530;
		public static final int huati_Add_Button_text = 2131296531;
		public static final int huati_layout = 2131297066;
		public static final int huati_create = 2131297067;
		public static final int huati_end = 2131297069;
		public static final int huati_youjiang = 2131297068;
		public static final int huati_auth_layout = 2131297070;
		public static final int huati_headimg_url_layout = 2131297071;
		public static final int huati_headimg_url = 2131297072;
		public static final int huati_sex = 2131297073;
		public static final int huati_m_nickname = 2131297075;
		public static final int huati_creattime = 2131297076;
		public static final int huiti_group_layout = 2131297077;
		public static final int huiti_group_text = 2131297079;
		public static final int huati_hint = 2131297078;
		public static final int huati_main_layout = 2131297081;
		public static final int huati_photo_text = 2131297083;
		public static final int huati_cover = 2131297082;
		public static final int huati_shop_Layout = 2131297085;
		public static final int huati_Sponsor_layout = 2131297084;
		public static final int huati_shop_layout = 2131297350;
		public static final int huati_shop_headimg_url = 2131297351;
		public static final int huati_shop_nickname = 2131297352;
		public static final int huati_shop_hint = 2131297353;
		public static final int huati_nodata_layout = 2131297086;
		public static final int huati_nodata_text = 2131297087;
		public static final int huati_my_start = 2131297088;
		public static final int huati_nodata_share = 2131297089;
		public static final int huati_sendphoto_progress = 2131297090;
		public static final int huati_photo = 2131297091;
		public static final int huati_progress = 2131297092;
		public static final int huati_progress_text = 2131297093;
		public static final int huati_progress_button = 2131297094;
		public static final int content_container = 2131296919;

		public static final int huati_title_f_layout = 2131297064;
		public static final int huati_title_f = 2131297065;

		public static final int create_huati_title = 2131296377;
		public static final int huati_title_layout = 2131296523;
		public static final int huati_back = 2131296524;
		public static final int huati_share = 2131296525;
		public static final int huati_title_text = 2131296526;
		public static final int goods_detail_photo = 2131296514;
		public static final int goods_detail_goodsName = 2131296515;
		public static final int goods_detail_repertory = 2131296516;
		public static final int goods_detail_candy_num = 2131296517;
		public static final int goods_detail_send_address = 2131296518;
		public static final int goods_detail_address_valus = 2131296519;
		public static final int goods_detail_address_ico = 2131296520;
		public static final int goods_detail_goods_info = 2131296521;
		public static final int goods_detail_award_rules = 2131296522;
		public static final int create_huati_toshop = 2131296383;

		public static final int goods_city_layout = 2131296743;
		public static final int goods_city_name = 2131296744;
		public static final int goods_city_to = 2131296746;

		public static final int fill_title_next = 2131296426;
		public static final int fill_title_text = 2131296425;
		public static final int fill_headimg = 2131296427;
		public static final int fill_Camera_ico = 2131296428;
		public static final int fill_nickname = 2131296429;
		public static final int fill_boy_layout = 2131296430;
		public static final int fill_boy_ico = 2131296431;
		public static final int fill_girl_layout = 2131296432;
		public static final int fill_girl_ico = 2131296433;
		public static final int fill_city = 2131296434;

		public static final int editPassword_title_text = 2131296589;
		public static final int editPassword_hint = 2131296590;
		public static final int editPassword_commit = 2131296591;

		public static final int find_shop_ico = 2131296447;
		public static final int find_huati_ico = 2131296435;

		public static final int editphoto_title_layout = 2131296406;
		public static final int editphoto_main_layout = 2131296420;
		public static final int editphoto_photo = 2131296421;
		public static final int editphoto_progress_layout = 2131296422;
		public static final int editphoto_bottom_layout = 2131296412;
		public static final int editphoto_photo_ScrollView = 2131296409;
		public static final int editphoto_photo_layout = 2131296410;
		public static final int editphoto_add_photo = 2131296411;
		public static final int editphoto_cutPhoto_layout = 2131296413;
		public static final int editphoto_cutPhoto_ico = 2131296414;
		public static final int editphoto_cutPhoto_text = 2131296415;
		public static final int editphoto_filter_layout = 2131296416;
		public static final int editphoto_filter_ico = 2131296417;
		public static final int editphoto_del_layout = 2131296418;
		public static final int editphoto_del_ico = 2131296419;

		public static final int edit_huati_editview = 2131296396;
		public static final int edit_huati_content = 2131296405;
		public static final int edit_huati_num = 2131296395;
		public static final int edit_huati_type = 2131296392;
		public static final int edit_huati_type_text = 2131296393;
		public static final int edit_huati_type_ico = 2131296394;
		public static final int edit_huati_start = 2131296397;
		public static final int edit_huati_start_text = 2131296398;
		public static final int edit_huati_start_ico = 2131296399;
		public static final int edit_huati_start_value = 2131296400;
		public static final int edit_huati_end = 2131296401;
		public static final int edit_huati_end_text = 2131296402;
		public static final int edit_huati_end_ico = 2131296403;
		public static final int edit_huati_end_value = 2131296404;

		public static final int find_huati_apply_button_ico = 2131296382;

		public static final int create_huati_result_toshop = 2131296386;

		public static final int home_head_backgroudimg = 2131297181;
		public static final int home_head_nickname = 2131297182;
		public static final int home_head_v_hint = 2131297183;
		public static final int home_head_myposition = 2131297184;
		public static final int home_head_account = 2131297185;
		public static final int home_head_praise_text = 2131297186;
		public static final int home_head_attention_button = 2131297187;
		public static final int home_head_content = 2131297188;
		public static final int home_head_headimg = 2131297189;
		public static final int home_sex = 2131297190;

		public static final int date_select_title = 2131296861;
		public static final int date_select_DateTimePicker = 2131296862;
		public static final int date_select_year = 2131296863;
		public static final int date_select_month = 2131296864;
		public static final int date_select_date = 2131296865;
		public static final int date_select_cancel = 2131296866;
		public static final int date_select_ok = 2131296867;
		public static final int date_picker = 2131296868;

		public static final int create_huati_apply = 2131296378;
		public static final int create_huati_apply_text = 2131296385;

		public static final int create_huati_result = 2131296380;
		public static final int create_huati_result_title = 2131296379;
		public static final int create_huati_result_text = 2131296384;

		public static final int findshop_list_back = 2131296499;
		public static final int findshop_list_find = 2131296502;
		public static final int findshop_list_ViewPager = 2131296509;

		public static final int dianping_shop_name = 2131297308;
		public static final int dianping_shop_distance = 2131297309;
		public static final int dianping_shop_address = 2131297310;

		public static final int item_photo_layout_top = 2131297372;

		public static final int huatiview_m_headimg_url = 2131297354;
		public static final int huatiview_sex = 2131297355;
		public static final int huatiview_m_nickname = 2131297356;
		public static final int huatiview_sign = 2131297357;
		public static final int huatiview_type = 2131297359;
		public static final int huatiview_attention_button = 2131297358;
		public static final int huatiview_title = 2131297360;
		public static final int huatiview_hint = 2131297361;
		public static final int huatiview_photo_layout = 2131297362;
		public static final int huatiview_photo1 = 2131297363;
		public static final int huatiview_photo2 = 2131297364;
		public static final int huatiview_photo3 = 2131297365;

		public static final int extend_menu = 2131296966;

		public static final int detailinfo_findshop_photo1 = 2131297239;
		public static final int detailinfo_findshop_title1 = 2131297240;
		public static final int detailinfo_findshop_headimg1 = 2131297241;
		public static final int detailinfo_findshop_nickname1 = 2131297242;

		public static final int huati_list_layout = 2131297336;
		public static final int huati_list_title_layout = 2131297338;

		public static final int huati_list_photo_layout = 2131297346;
		public static final int huati_list_photo1 = 2131297347;
		public static final int huati_list_photo2 = 2131297348;
		public static final int huati_list_photo3 = 2131297349;
		public static final int huati_list_add_ico = 2131297344;
		public static final int huati_list_hint = 2131297343;
		public static final int huati_list_title = 2131297342;
		public static final int huati_list_youjiang = 2131297340;
		public static final int huati_list_end = 2131297341;
		public static final int huati_list_create = 2131297339;
		public static final int huati_list_attention = 2131297337;

		public static final int lableinfo_list_back = 2131296548;
		public static final int lableinfo_list_gridview = 2131296550;
		public static final int lableinfo_list_title_name = 2131296549;

		public static final int invite_weixin = 2131296536;
		public static final int invite_qq = 2131296539;
		public static final int invite_weibo = 2131296538;
		public static final int invite_friend = 2131296537;
		public static final int invite_edit_code = 2131296542;
		public static final int invite_code = 2131296534;
		public static final int invite_Rule = 2131296545;
		public static final int invite_decode_layout = 2131296546;
		public static final int invite_decode_image = 2131296547;
		public static final int invite_input_layout = 2131296541;

		public static final int edittext_layout = 2131296972;
		public static final int et_sendmessage = 2131296973;

		public static final int edittext_title = 2131296870;
		public static final int edittext_edittext = 2131296871;
		public static final int edittext_cancel = 2131296872;
		public static final int edittext_ok = 2131296873;

		public static final int folder_photo = 2131297324;

		public static final int folder_hint = 2131297325;

		public static final int good_shop_headimg_url = 2131297330;
		public static final int good_shop_hint = 2131297332;

		public static final int detailinfo_findshop_title2 = 2131297245;
		public static final int detailinfo_findshop_photo2 = 2131297244;
		public static final int detailinfo_findshop_nickname2 = 2131297247;

		public static final int fl_error_item = 2131296921;
		public static final int emojicon = 2131296923;

		public static final int indicator = 2131297056;

		public static final int item_photo_attention_button = 2131297371;
		public static final int item_photo_m_nickname = 2131297369;
		public static final int item_photo_layout = 2131297373;

		public static final int item_photo_shop_img = 2131297412;

		public static final int front = 2131297441;
		public static final int item_photo_photo_text = 2131297405;
		public static final int item_photo_photo_text_all = 2131297406;
		public static final int item_photo_city = 2131297409;

		public static final int item_photo_photo_layout = 2131297407;
		public static final int item_photo_sendtime_layout = 2131297402;

		public static final int item_photo_praise_num = 2131297416;

		public static final int item_photo3 = 2131297376;

		public static final int item_photo_shop_ico = 2131297413;

		public static final int item_photo_huati_layout = 2131297398;

		public static final int cover_address = 2131296374;
		public static final int cover_bg_image = 2131296369;
		public static final int cover_dept = 2131296375;
		public static final int cover_info = 2131296372;
		public static final int cover_name = 2131296373;
		public static final int cover_next = 2131296371;
		public static final int create_huati_apply_button = 2131296381;
		public static final int create_huati_back = 2131296376;
		public static final int delete_conversation = 2131297630;
		public static final int detailinfo_findshop_headimg2 = 2131297246;
		public static final int dianping_back = 2131296280;
		public static final int dianping_city = 2131296281;
		public static final int dianping_find_ico = 2131296282;
		public static final int dianping_findtext = 2131296283;
		public static final int dianping_listview = 2131296288;
		public static final int dianping_position_add = 2131296287;
		public static final int dianping_position_button = 2131296285;
		public static final int dianping_position_ico = 2131296284;
		public static final int dianping_position_text = 2131296286;
		public static final int dianping_title_layout = 2131296279;
		public static final int dismiss = 2131296271;
		public static final int editPassword_back = 2131296588;
		public static final int edit_huati_back = 2131296390;
		public static final int edit_huati_next = 2131296391;
		public static final int editphoto_back = 2131296407;
		public static final int editphoto_next = 2131296408;
		public static final int emojicon_menu_container = 2131296967;
		public static final int extend_menu_container = 2131296965;
		public static final int fill_back = 2131296424;
		public static final int find_huati_cancel = 2131296437;
		public static final int find_huati_edittext = 2131296436;
		public static final int find_huati_nodata_button = 2131296440;
		public static final int find_huati_nodata_button_ico = 2131296441;
		public static final int find_huati_nodata_layout = 2131296438;
		public static final int find_huati_nodata_text = 2131296439;
		public static final int find_huati_recommend_layout = 2131296445;
		public static final int find_huati_recommend_listview = 2131296446;
		public static final int find_huati_result_listview = 2131296444;
		public static final int find_huati_result_title = 2131296443;
		public static final int find_shop_cancel = 2131296449;
		public static final int find_shop_edittext = 2131296448;
		public static final int find_shop_label_layout = 2131296459;
		public static final int find_shop_label_title = 2131296458;
		public static final int find_shop_nodata_button = 2131296452;
		public static final int find_shop_nodata_button_ico = 2131296453;
		public static final int find_shop_nodata_layout = 2131296450;
		public static final int find_shop_nodata_text = 2131296451;
		public static final int find_shop_recommend_layout = 2131296456;
		public static final int find_shop_recommend_listview = 2131296457;
		public static final int find_shop_result_listview = 2131296455;
		public static final int find_shop_result_title = 2131296454;
		public static final int findperson_back = 2131296462;
		public static final int findperson_edittext = 2131296461;
		public static final int findperson_ico = 2131296460;
		public static final int findperson_listview = 2131296463;
		public static final int findsho_detail_back = 2131296491;
		public static final int findsho_detail_share = 2131296492;
		public static final int findshop_detail_Author_layout = 2131296470;
		public static final int findshop_detail_Main_layout = 2131296473;
		public static final int findshop_detail_bgimg = 2131296465;
		public static final int findshop_detail_bossnickname = 2131296488;
		public static final int findshop_detail_bottom_layout = 2131296464;
		public static final int findshop_detail_headimg = 2131296471;
		public static final int findshop_detail_headimg_url = 2131296487;
		public static final int findshop_detail_hint = 2131296489;
		public static final int findshop_detail_info_prain_ico = 2131296475;
		public static final int findshop_detail_info_prain_text = 2131296476;
		public static final int findshop_detail_nickname = 2131296472;
		public static final int findshop_detail_praise1 = 2131296478;
		public static final int findshop_detail_praise2 = 2131296479;
		public static final int findshop_detail_praise3 = 2131296480;
		public static final int findshop_detail_praise4 = 2131296481;
		public static final int findshop_detail_praise5 = 2131296482;
		public static final int findshop_detail_praise6 = 2131296483;
		public static final int findshop_detail_praise7 = 2131296484;
		public static final int findshop_detail_praise_all = 2131296474;
		public static final int findshop_detail_praise_button = 2131296493;
		public static final int findshop_detail_praise_ico = 2131296494;
		public static final int findshop_detail_praise_layout = 2131296477;
		public static final int findshop_detail_praise_numtext = 2131296485;
		public static final int findshop_detail_praise_text = 2131296495;
		public static final int findshop_detail_shop_layout = 2131296486;
		public static final int findshop_detail_title = 2131296466;
		public static final int findshop_detail_title_f = 2131296469;
		public static final int findshop_detail_title_f_ico = 2131296468;
		public static final int findshop_detail_title_f_layout = 2131296467;
		public static final int findshop_detail_title_layout = 2131296490;
		public static final int findshop_detail_wanttogo_button = 2131296496;
		public static final int findshop_detail_wanttogo_ico = 2131296497;
		public static final int findshop_detail_wanttogo_text = 2131296498;
		public static final int findshop_list_Tab1_button = 2131296503;
		public static final int findshop_list_Tab1_line = 2131296505;
		public static final int findshop_list_Tab1_text = 2131296504;
		public static final int findshop_list_Tab2_button = 2131296506;
		public static final int findshop_list_Tab2_line = 2131296508;
		public static final int findshop_list_Tab2_text = 2131296507;
		public static final int findshop_list_list_menu = 2131296501;
		public static final int findshop_list_title_name = 2131296500;
		public static final int findshop_result_layout = 2131296442;
		public static final int findshopview_attention_button = 2131297315;
		public static final int findshopview_m_headimg_url = 2131297311;
		public static final int findshopview_m_nickname = 2131297313;
		public static final int findshopview_photo_layout = 2131297318;
		public static final int findshopview_sex = 2131297312;
		public static final int findshopview_shop_hint = 2131297323;
		public static final int findshopview_shop_ico = 2131297321;
		public static final int findshopview_shop_img = 2131297320;
		public static final int findshopview_shop_layout = 2131297319;
		public static final int findshopview_shop_name = 2131297322;
		public static final int findshopview_sign = 2131297314;
		public static final int findshopview_title = 2131297317;
		public static final int findshopview_type = 2131297316;
		public static final int floating_header = 2131296980;
		public static final int found_huati_hint = 2131297328;
		public static final int found_huati_image = 2131297326;
		public static final int found_huati_title = 2131297327;
		public static final int fragment_container = 2131296829;
		public static final int good_right_Layout = 2131297333;
		public static final int good_right_hint = 2131297335;
		public static final int good_right_num = 2131297334;
		public static final int good_shop_layout = 2131297329;
		public static final int good_shop_nickname = 2131297331;
		public static final int goods_detail_bottom_line = 2131296513;
		public static final int goods_detail_buy_button = 2131296510;
		public static final int goods_detail_buy_ico = 2131296511;
		public static final int goods_detail_buy_text = 2131296512;
		public static final int gridview = 2131296913;
		public static final int header = 2131296932;
		public static final int horizontal = 2131296260;
		public static final int huati_attention = 2131297074;
		public static final int huati_group_ico = 2131297080;
		public static final int huati_list_line = 2131297345;
		public static final int image = 2131296900;
		public static final int info_flow_listview = 2131297366;
		public static final int infoflow_listview = 2131297287;
		public static final int infoflow_swipe_layout = 2131297286;
		public static final int input_menu = 2131296915;
		public static final int interested_back = 2131296289;
		public static final int interested_clear = 2131296292;
		public static final int interested_find = 2131296291;
		public static final int interested_listview = 2131296295;
		public static final int interested_nodata = 2131296293;
		public static final int interested_swipe_layout = 2131296294;
		public static final int interested_title_text = 2131296290;
		public static final int invite_decode = 2131296535;
		public static final int invite_doProving = 2131296543;
		public static final int invite_input_hint = 2131296544;
		public static final int invite_invited = 2131296540;
		public static final int italic = 2131296274;
		public static final int item_photo1 = 2131297374;
		public static final int item_photo2 = 2131297375;
		public static final int item_photo_comment_button = 2131297418;
		public static final int item_photo_comment_layout = 2131297419;
		public static final int item_photo_huati_title = 2131297399;
		public static final int item_photo_m_headimg_url = 2131297367;
		public static final int item_photo_position_text = 2131297410;
		public static final int item_photo_postion_layout = 2131297408;
		public static final int item_photo_private_chat_text = 2131297417;
		public static final int item_photo_sendtime_ico = 2131297403;
		public static final int item_photo_sendtime_text = 2131297404;
		public static final int item_photo_sex = 2131297368;
		public static final int item_photo_shop_hint = 2131297415;
		public static final int item_photo_shop_layout = 2131297411;
		public static final int item_photo_shop_name = 2131297414;
		public static final int item_photo_sign = 2131297401;
		public static final int item_photo_type = 2131297370;
		public static final int item_photo_user_layout = 2131297400;
		public static final int iv_call_icon = 2131296953;
		public static final int iv_expression = 2131296934;
		public static final int iv_face_checked = 2131296976;
		public static final int iv_face_normal = 2131296975;
		public static final int iv_switch_close = 2131296982;
		public static final int iv_switch_open = 2131296981;
		public static final int iv_unread_voice = 2131296956;
		public static final int iv_userhead = 2131296936;
		public static final int iv_voice = 2131296954;
		public static final int keyword_del = 2131297421;
		public static final int keyword_ico = 2131297420;
		public static final int keyword_text = 2131297422;
		public static final int left = 2131296267;
		public static final int left_bottom = 2131296262;
		public static final int left_image = 2131296985;
		public static final int left_layout = 2131296984;
		public static final int left_top = 2131296263;
		public static final int list = 2131296910;
		public static final int list_itease_layout = 2131296924;
		public static final int list_item_textview = 2131297288;
		public static final int listview_layout = 2131296632;
	}

}
