/*
 * Holds the one menu id; 2131492864 is 0x7f0c0000 written in decimal.
 */
package com.vallalia.dangdi;

public final class R$menu {

	public static final int activity_main = 2131492864;
}
