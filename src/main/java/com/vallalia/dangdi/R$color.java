/*
 * Maps color resource names to ids with type byte 07; each id from 0x7f070000 to 0x7f07003d
 * appears exactly once, 62 in all, though the list order follows the names rather than the ids.
 */
package com.vallalia.dangdi;

public final class R$color {

	/**
	 * The seven capitalised names take 0x00 to 0x06 in the order they are listed, from
	 * AppBackgroundColor to BgColor.
	 */
	public static final int AppBackgroundColor = 0x7f070000;
	public static final int TextColorBlack = 0x7f070001;
	public static final int TextColorWhite = 0x7f070002;
	public static final int TextColorBlue = 0x7f070003;
	public static final int TextColorGray = 0x7f070004;
	public static final int TextColorRed = 0x7f070005;
	/**
	 * BgColor (0x06) and bg_color (0x09) are separate resources with their own ids despite the
	 * similar names.
	 */
	public static final int BgColor = 0x7f070006;
	public static final int bg_color = 0x7f070009;
	public static final int bluecolor = 0x7f070012;

	/**
	 * The five selector-named colors hold the top ids, 0x39 to 0x3d; the remaining four are
	 * common_click_color_selector, hint_color_selector and order_list_txcolor_selector further
	 * down.
	 */
	public static final int button_orange_txcolor_selector = 0x7f070039;
	public static final int button_white_txcolor_selector = 0x7f07003a;

	/**
	 * c1 to c3 take 0x18 to 0x1a, and the impress_ colors continue the run at 0x1b to 0x1e.
	 */
	public static final int c1 = 0x7f070018;
	public static final int c2 = 0x7f070019;
	public static final int c3 = 0x7f07001a;
	public static final int color_list_background = 0x7f070032;
	public static final int color_list_divider = 0x7f070031;

	public static final int common_click_color_selector = 0x7f07003b;
	/**
	 * The fourteen common_color_ entries fill 0x1f to 0x2c without a gap, starting at
	 * common_color_line and ending at common_color_light_blue.
	 */
	public static final int common_color_black = 0x7f070025;
	public static final int common_color_blue = 0x7f070028;
	public static final int common_color_deep_orange = 0x7f07002a;

	public static final int common_color_gray = 0x7f070027;
	public static final int common_color_green = 0x7f070024;
	public static final int common_color_layout_background = 0x7f070020;
	public static final int common_color_light_blue = 0x7f07002c;
	public static final int common_color_light_gray = 0x7f070029;
	public static final int common_color_light_orange = 0x7f07002b;
	public static final int common_color_line = 0x7f07001f;

	public static final int common_color_orange = 0x7f070022;
	public static final int common_color_red = 0x7f070023;
	public static final int common_color_white = 0x7f070021;
	public static final int common_color_yellow = 0x7f070026;

	public static final int currentcity = 0x7f07000c;
	public static final int filter_color_black = 0x7f070035;
	public static final int filter_color_gray = 0x7f070036;

	/**
	 * The three flight colors are consecutive at 0x2e to 0x30; tab_item_color_normal takes the
	 * 0x2d between them and the common_color_ run.
	 */
	public static final int flight_color_blue = 0x7f07002e;
	public static final int flight_color_gray = 0x7f07002f;
	public static final int flight_color_orange = 0x7f070030;
	public static final int gogood = 0x7f07000f;
	public static final int gogoodclick = 0x7f070010;

	public static final int gomodify = 0x7f07000e;
	public static final int greencolor = 0x7f070015;
	public static final int hint_color_selector = 0x7f07003c;
	public static final int impress_date = 0x7f07001e;
	public static final int impress_gg = 0x7f07001b;
	public static final int impress_mm = 0x7f07001c;
	public static final int impress_question = 0x7f07001d;
	/**
	 * impressdetail (0x0d) sits apart from the other impress colors, next to currentcity (0x0c)
	 * and gomodify (0x0e).
	 */
	public static final int impressdetail = 0x7f07000d;
	public static final int item_normal = 0x7f070008;
	public static final int item_select = 0x7f070007;
	public static final int order_list_txcolor_selector = 0x7f07003d;
	/**
	 * ota_item_readed and ota_item_unread are 0x37 and 0x38, just before the selector run begins
	 * at 0x39.
	 */
	public static final int ota_item_readed = 0x7f070037;
	public static final int ota_item_unread = 0x7f070038;
	public static final int railway_detail_hideview = 0x7f070033;
	public static final int railway_detail_line = 0x7f070034;
	public static final int rightcolor = 0x7f070011;
	public static final int searchdialog = 0x7f07000b;
	public static final int tab_item_color_normal = 0x7f07002d;
	public static final int tabcolor = 0x7f070013;
	public static final int tabnormalcolor = 0x7f070014;
	public static final int transparent_background = 0x7f070017;
	public static final int ui_bg_divider = 0x7f07000a;
	public static final int unclickcolor = 0x7f070016;
}
