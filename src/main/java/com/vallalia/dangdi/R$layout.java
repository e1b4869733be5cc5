/*
 * Maps layout resource names to ids with type byte 03. Unlike most of the other id classes, ids
 * here rise in step with the alphabetical names, with no gaps from 0x7f030000 to 0x7f0300b1 (178
 * entries). Blank lines and the switch in indentation only group the list; numbering runs straight
 * across them.
 */
package com.vallalia.dangdi;

public final class R$layout {

	/**
	 * This group spans 0x00 to 0x11. account_ names take 0x00 to 0x04, and the two action_header
	 * variants, 0x05 and 0x06, are separate layouts.
	 */
	public static final int account_change_pw = 0x7f030000;
	public static final int account_login = 0x7f030001;
	public static final int account_manage = 0x7f030002;
	public static final int account_quicklogin = 0x7f030003;
	public static final int account_reset_pw = 0x7f030004;
	public static final int action_header = 0x7f030005;
	public static final int action_header_noback = 0x7f030006;
	/**
	 * The activity_ layouts run from activity_apply_refund (0x07) to activity_webview (0x1e),
	 * crossing into the next group.
	 */
	public static final int activity_apply_refund = 0x7f030007;
	public static final int activity_chat = 0x7f030008;
	public static final int activity_checkmobile = 0x7f030009;
	public static final int activity_comment = 0x7f03000a;
	public static final int activity_editcomment = 0x7f03000b;
	public static final int activity_editimpress = 0x7f03000c;
	public static final int activity_gooddetail = 0x7f03000d;
	public static final int activity_home = 0x7f03000e;
	public static final int activity_impress = 0x7f03000f;
	public static final int activity_impressdetail = 0x7f030010;
	/**
	 * Shares its name with the menu id R$menu.activity_main, but the values differ (0x7f030011
	 * here, 0x7f0c0000 there), so one can't stand in for the other.
	 */
	public static final int activity_main = 0x7f030011;

	/**
	 * This group continues at 0x12, one past activity_main, and ends with comment_header at 0x2a.
	 */
	public static final int activity_myimpress = 0x7f030012;
	public static final int activity_mymessage = 0x7f030013;
	public static final int activity_myzixun = 0x7f030014;
	public static final int activity_order2 = 0x7f030015;
	public static final int activity_order_detail = 0x7f030016;
	public static final int activity_order_edit = 0x7f030017;
	public static final int activity_order_select_date = 0x7f030018;
	public static final int activity_personlist = 0x7f030019;
	public static final int activity_selectcity = 0x7f03001a;
	public static final int activity_setting = 0x7f03001b;
	public static final int activity_topic = 0x7f03001c;
	public static final int activity_userinfo = 0x7f03001d;
	public static final int activity_webview = 0x7f03001e;
	public static final int alert_dialog = 0x7f03001f;
	public static final int alipay_title_320_480 = 0x7f030020;
	public static final int alphabet_list = 0x7f030021;
	public static final int alphalistview_item = 0x7f030022;
	public static final int biz_recommed_btn = 0x7f030023;
	public static final int browser = 0x7f030024;
	public static final int calendar_head = 0x7f030025;
	/**
	 * chatitem_left and chatitem_right are separate layouts at 0x26 and 0x27.
	 */
	public static final int chatitem_left = 0x7f030026;
	public static final int chatitem_right = 0x7f030027;
	public static final int city_overlay = 0x7f030028;
	public static final int comment_child = 0x7f030029;
	public static final int comment_header = 0x7f03002a;

	/**
	 * This group takes 0x2b to 0x33, from common_black_gray_line to foundlisttip.
	 */
	public static final int common_black_gray_line = 0x7f03002b;
	public static final int common_line = 0x7f03002c;
	public static final int common_text_item = 0x7f03002d;
	public static final int date_picker = 0x7f03002e;
	public static final int dbt_tip_dialog = 0x7f03002f;
	public static final int filter_dialog = 0x7f030030;
	public static final int filter_list_choice_item = 0x7f030031;
	public static final int foundlistitem = 0x7f030032;
	public static final int foundlisttip = 0x7f030033;

	/**
	 * foundothertip continues at 0x34, and the group ends with impress_chat_left at 0x45; the
	 * good_ and goodfix_ layouts sit at 0x36 to 0x3c.
	 */
	public static final int foundothertip = 0x7f030034;
	public static final int fragment_container = 0x7f030035;
	public static final int good_costs = 0x7f030036;
	public static final int good_footer = 0x7f030037;
	public static final int good_header = 0x7f030038;
	public static final int good_information = 0x7f030039;
	public static final int good_specialtips = 0x7f03003a;
	public static final int gooddetail_layout = 0x7f03003b;
	public static final int goodfix_data = 0x7f03003c;
	public static final int goods_filt = 0x7f03003d;
	public static final int goods_filt_content = 0x7f03003e;
	public static final int home_goods_item = 0x7f03003f;
	public static final int hotel_around_handle = 0x7f030040;
	public static final int hotel_around_popview = 0x7f030041;
	public static final int hotel_route_chrose = 0x7f030042;
	public static final int hotel_route_result = 0x7f030043;
	public static final int hotel_route_result_list_item = 0x7f030044;
	public static final int impress_chat_left = 0x7f030045;

	/**
	 * This group covers 0x46 to 0x52; the item_ layouts are consecutive at 0x4a to 0x4f.
	 */
	public static final int include_topic_layout = 0x7f030046;
	public static final int index_goods_layout = 0x7f030047;
	public static final int index_sift_layout = 0x7f030048;
	public static final int input_item = 0x7f030049;
	public static final int item_click_load = 0x7f03004a;
	public static final int item_failed = 0x7f03004b;
	public static final int item_header = 0x7f03004c;
	public static final int item_hotel_ota = 0x7f03004d;
	public static final int item_loading = 0x7f03004e;
	public static final int item_show_surplus = 0x7f03004f;
	public static final int landmark_popview = 0x7f030050;
	public static final int list_banner_item = 0x7f030051;
	public static final int list_city_item = 0x7f030052;

	/**
	 * The longest group, 0x53 to 0x6e; the list_ layouts run on from list_city_item at 0x52 up to
	 * listview_footer at 0x62.
	 */
	public static final int list_city_new = 0x7f030053;
	public static final int list_comment_item = 0x7f030054;
	public static final int list_empty = 0x7f030055;
	public static final int list_fav_item = 0x7f030056;
	public static final int list_filter_item = 0x7f030057;
	public static final int list_good_dataitem = 0x7f030058;
	public static final int list_goods = 0x7f030059;
	public static final int list_goods_sorthead = 0x7f03005a;
	public static final int list_goods_tiphead = 0x7f03005b;
	public static final int list_goods_views = 0x7f03005c;
	public static final int list_impress_item = 0x7f03005d;
	public static final int list_impressdetail_item = 0x7f03005e;
	public static final int list_mymessage_item = 0x7f03005f;
	public static final int list_suggest_item = 0x7f030060;
	public static final int list_zixun_item = 0x7f030061;
	public static final int listview_footer = 0x7f030062;
	public static final int loading_dialog = 0x7f030063;
	public static final int local_order_validate = 0x7f030064;
	public static final int number_picker = 0x7f030065;
	public static final int orderitem = 0x7f030066;
	public static final int personitem = 0x7f030067;
	public static final int picdialog_layout = 0x7f030068;
	public static final int product_item = 0x7f030069;
	/**
	 * The two ptr_header orientations are distinct layouts at 0x6a and 0x6b, followed by the three
	 * q_ layouts at 0x6c to 0x6e.
	 */
	public static final int ptr_header_horizontal = 0x7f03006a;
	public static final int ptr_header_vertical = 0x7f03006b;
	public static final int q_desc_view = 0x7f03006c;
	public static final int q_number_picker = 0x7f03006d;
	public static final int q_tabview = 0x7f03006e;
	
	 /**
	  * These three take 0x6f to 0x71, right after q_tabview's 0x6e.
	  */
	 public static final int remote_service_binding = 0x7f03006f;
	 public static final int search_dialog = 0x7f030070;
	 public static final int search_result = 0x7f030071;
	 
	 /**
	  * The four select_dialog layouts fill 0x72 to 0x75 in name order.
	  */
	 public static final int select_dialog = 0x7f030072;
	 public static final int select_dialog_item = 0x7f030073;
	 public static final int select_dialog_multichoice = 0x7f030074;
	 public static final int select_dialog_singlechoice = 0x7f030075;

	 /**
	  * The sight_ layouts hold 27 consecutive ids, 0x76 to 0x90, spread over this and the next two
	  * groups.
	  */
	 public static final int sight_bookbuttonl_bottom_include = 0x7f030076;
	 public static final int sight_bookinfo_page = 0x7f030077;
	 public static final int sight_booking_result = 0x7f030078;
	 public static final int sight_datepicker_page = 0x7f030079;
	 public static final int sight_detail_map = 0x7f03007a;
	 public static final int sight_detail_page = 0x7f03007b;
	 public static final int sight_filter = 0x7f03007c;
	 public static final int sight_image_frag = 0x7f03007d;

	 /**
	  * This group runs from 0x7e to 0x88 and contains only sight_ layouts.
	  */
	 public static final int sight_image_gallery = 0x7f03007e;
	 public static final int sight_img_list_item = 0x7f03007f;
	 public static final int sight_img_list_page = 0x7f030080;
	 public static final int sight_list = 0x7f030081;
	 public static final int sight_list_filter = 0x7f030082;
	 public static final int sight_list_item = 0x7f030083;
	 public static final int sight_nearby_search = 0x7f030084;
	 public static final int sight_order_confirm_page = 0x7f030085;
	 public static final int sight_order_detail = 0x7f030086;
	 public static final int sight_order_list = 0x7f030087;
	 public static final int sight_order_list_item = 0x7f030088;

	 /**
	  * This group spans 0x89 to 0x93; the sight_ run ends at sight_tts_pay_result (0x90), and
	  * slideout, slidingmenumain and slogan follow.
	  */
	 public static final int sight_order_page = 0x7f030089;
	 public static final int sight_order_passenger_item = 0x7f03008a;
	 public static final int sight_price_list_child_item = 0x7f03008b;
	 public static final int sight_price_list_group_item = 0x7f03008c;
	 public static final int sight_pricelist_page = 0x7f03008d;
	 public static final int sight_search = 0x7f03008e;
	 public static final int sight_suggest = 0x7f03008f;
	 public static final int sight_tts_pay_result = 0x7f030090;
	 public static final int slideout = 0x7f030091;
	 public static final int slidingmenumain = 0x7f030092;
	 public static final int slogan = 0x7f030093;
	 
	 /**
	  * This group covers 0x94 to 0xa1; the five state_ containers sit together at 0x95 to 0x99.
	  */
	 public static final int spinneritem_layout = 0x7f030094;
	 public static final int state_loading_container = 0x7f030095;
	 public static final int state_loading_has_list_container = 0x7f030096;
	 public static final int state_location_failed_container = 0x7f030097;
	 public static final int state_login_failed_container = 0x7f030098;
	 public static final int state_network_failed_container = 0x7f030099;
	 public static final int suggestion_list_item = 0x7f03009a;
	 public static final int tab_corner_item_horizontal = 0x7f03009b;
	 public static final int tab_corner_item_vertical = 0x7f03009c;
	 public static final int tab_item_view = 0x7f03009d;
	 public static final int tab_while_item_view = 0x7f03009e;
	 public static final int tip_dialog = 0x7f03009f;
	 public static final int tip_header = 0x7f0300a0;
	 public static final int title_bar = 0x7f0300a1;

	 /**
	  * topic_ layouts take 0xa2 to 0xa4, and the tts_ run starts at 0xa5.
	  */
	 public static final int topic_footer = 0x7f0300a2;
	 public static final int topic_goods = 0x7f0300a3;
	 public static final int topic_title = 0x7f0300a4;
	 public static final int tts_bank_list = 0x7f0300a5;
	 public static final int tts_pay_info = 0x7f0300a6;
	 public static final int tts_pay_result = 0x7f0300a7;
	 public static final int tts_payment_balance = 0x7f0300a8;
	 public static final int tts_payment_balance_error = 0x7f0300a9;
	 public static final int tts_payment_balance_recharge = 0x7f0300aa;
	 public static final int tts_payment_bank = 0x7f0300ab;

	 /**
	  * The tts_ run ends here at tts_vouch (0xae), and waiting_layout_camel takes the last id,
	  * 0xb1.
	  */
	 public static final int tts_payment_banlance_psw_create = 0x7f0300ac;
	 public static final int tts_payment_select = 0x7f0300ad;
	 public static final int tts_vouch = 0x7f0300ae;
	 public static final int umeng_common_download_notification = 0x7f0300af;
	 public static final int waiting_dialog = 0x7f0300b0;
	 public static final int waiting_layout_camel = 0x7f0300b1;
	
}
