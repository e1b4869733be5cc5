/*
 * Maps each animation resource name to an int id in Android's packed form: 0x7f marks the app
 * package, the next byte (04) the resource type and the low 16 bits the entry. Every field is a
 * compile-time constant, so classes that use one keep a copy of its value and only see a change
 * once they are recompiled.
 */
package com.vallalia.dangdi;

public final class R$anim {

	/**
	 * Ids run without a gap from 0x7f040000 to 0x7f040019 in name order, so waiting2, the 26th
	 * name, gets entry 0x19 = 25; the blank line below breaks no numbering.
	 */
	public static final int anim_window = 0x7f040000;
	public static final int anim_window_down = 0x7f040001;
	public static final int anim_window_up = 0x7f040002;

	public static final int enteralpha = 0x7f040003;
	public static final int exitalpha = 0x7f040004;
	public static final int loading = 0x7f040005;
	public static final int newnotice = 0x7f040006;
	public static final int ptr_slide_in_from_bottom = 0x7f040007;
	public static final int ptr_slide_in_from_top = 0x7f040008;
	public static final int ptr_slide_out_to_bottom = 0x7f040009;
	public static final int ptr_slide_out_to_top = 0x7f04000a;
	public static final int push_left_in = 0x7f04000b;
	public static final int push_right_in = 0x7f04000c;
	public static final int push_top_in = 0x7f04000d;
	public static final int push_top_out = 0x7f04000e;
	public static final int push_up_in = 0x7f04000f;
	public static final int push_up_out = 0x7f040010;
	public static final int sending = 0x7f040011;
	public static final int slide_in_left = 0x7f040012;
	public static final int slide_in_right = 0x7f040013;
	public static final int slide_out_left = 0x7f040014;
	public static final int slide_out_right = 0x7f040015;
	public static final int splash_in = 0x7f040016;
	public static final int splash_out = 0x7f040017;
	public static final int waiting = 0x7f040018;
	public static final int waiting2 = 0x7f040019;
	
}
