/*
 * Maps dimension resource names to ids with type byte 08; each id from 0x7f080000 to 0x7f080010
 * appears exactly once, in an order unrelated to the names.
 */
package com.vallalia.dangdi;

public final class R$dimen {

	public static final int bigthumbnail_height = 0x7f080002;
	public static final int header_footer_left_right_padding = 0x7f08000d;
	public static final int header_footer_top_bottom_padding = 0x7f08000e;
	public static final int header_height = 0x7f080000;
	public static final int indicator_corner_radius = 0x7f08000b;
	public static final int indicator_internal_padding = 0x7f08000c;
	public static final int indicator_right_padding = 0x7f08000a;
	public static final int shadow_width = 0x7f080010;
	public static final int slidingmenu_offset = 0x7f08000f;
	/**
	 * Names sort as text, so t14, t16 and t18 come before t2, yet their ids are 07, 05 and 06
	 * while t2 is 08.
	 */
	public static final int t0 = 0x7f080003;
	public static final int t1 = 0x7f080004;
	public static final int t14 = 0x7f080007;
	public static final int t16 = 0x7f080005;
	public static final int t18 = 0x7f080006;
	public static final int t2 = 0x7f080008;
	public static final int thumbnail_height = 0x7f080001;
	public static final int tvforet_w = 0x7f080009;
}
