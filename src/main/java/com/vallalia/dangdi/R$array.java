/*
 * Holds ids for array resources with type byte 06; the seven ids 0x7f060000 to 0x7f060006 each
 * appear once but don't follow name order.
 */
package com.vallalia.dangdi;

public final class R$array {

	public static final int bankType = 0x7f060005;
	public static final int card_type = 0x7f060001;
	public static final int card_type_type = 0x7f060002;
	public static final int flight_airport_traffic = 0x7f060000;
	public static final int gender_type = 0x7f060004;
	public static final int hotel_error_report = 0x7f060006;
	public static final int passenger_type = 0x7f060003;
}
