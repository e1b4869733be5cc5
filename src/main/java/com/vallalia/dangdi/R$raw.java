/*
 * Holds the one raw resource id, entry zero of type byte 05.
 */
package com.vallalia.dangdi;

public final class R$raw {

	public static final int driver = 0x7f050000;
}
