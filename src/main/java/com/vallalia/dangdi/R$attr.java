/*
 * Maps custom attribute names to ids with type byte 01, running from 0x7f010000 to 0x7f010062.
 * Fields are sorted by name, but related attributes hold unbroken runs of ids, so neighbours in
 * the list are often far apart in value. As compile-time constants, these values are copied into
 * each class that uses them.
 */
package com.vallalia.dangdi;

public final class R$attr {
	/**
	 * alertDialogStyle (0x1f) closes the run that begins at fullDark (0x15): the Dark, Bright and
	 * Medium variants of full, top, center and bottom fill 0x15 to 0x1e.
	 */
	public static final int alertDialogStyle = 0x7f01001f;
	/**
	 * alignmentMode belongs to the grid run from rowCount (0x43) to layout_gravity (0x4d), which
	 * includes columnCount, useDefaultMargins, both OrderPreserved flags and the row and column
	 * span attributes.
	 */
	public static final int alignmentMode = 0x7f010046;
	public static final int arrow = 0x7f010023;
	public static final int arrowWeight = 0x7f010024;
	/**
	 * backgroundBar, handler and selected take the three lowest ids, 0x00 to 0x02; the ptr run
	 * starts at 0x03.
	 */
	public static final int backgroundBar = 0x7f010000;
	public static final int bannerBackground = 0x7f01003a;
	/**
	 * The four banner text attributes and bannerBackground take 0x36 to 0x3a in declaration order,
	 * so bannertextLeftThree (0x38) comes before bannertextLeftFour (0x39) although the names sort
	 * the other way.
	 */
	public static final int bannerTextLeftOne = 0x7f010036;
	public static final int bannerTextLeftTwo = 0x7f010037;
	public static final int bannertextLeftFour = 0x7f010039;
	public static final int bannertextLeftThree = 0x7f010038;
	public static final int base = 0x7f010062;
	/**
	 * behindOffset (0x54) is inside the run from viewAbove (0x52) to selectorDrawable (0x5e),
	 * which also covers the touch modes, shadow and fade attributes.
	 */
	public static final int behindOffset = 0x7f010054;
	public static final int behindScrollScale = 0x7f010056;
	public static final int behindWidth = 0x7f010055;
	public static final int bottomBright = 0x7f01001c;
	public static final int bottomDark = 0x7f010018;
	public static final int bottomMedium = 0x7f01001d;
	public static final int centerBright = 0x7f01001b;
	public static final int centerDark = 0x7f010017;
	public static final int centerMedium = 0x7f01001e;
	public static final int columnCount = 0x7f010044;
	public static final int columnOrderPreserved = 0x7f010048;
	public static final int cornerRadius = 0x7f01005f;
	public static final int datas = 0x7f01003b;
	public static final int endYear = 0x7f01003e;
	public static final int fadeDegree = 0x7f01005c;
	public static final int fadeEnabled = 0x7f01005b;
	public static final int fullBright = 0x7f010019;
	public static final int fullDark = 0x7f010015;
	/**
	 * handleImage_normal, handleImage_selected and handleText take 0x4e to 0x50, and mode follows
	 * directly at 0x51.
	 */
	public static final int handleImage_normal = 0x7f01004e;
	public static final int handleImage_selected = 0x7f01004f;
	public static final int handleText = 0x7f010050;
	public static final int handler = 0x7f010001;
	public static final int heightEqual = 0x7f01002b;
	public static final int icon = 0x7f010021;
	public static final int iconMargin = 0x7f010022;
	public static final int inputGravity = 0x7f01002f;
	public static final int inputLabel = 0x7f010029;
	public static final int isMultipleChoice = 0x7f010033;
	public static final int isPwd = 0x7f010030;
	public static final int issinglechoice = 0x7f01003c;
	/**
	 * These layout_ names match platform attribute names, but their 0x7f ids belong to this
	 * package, so they are not interchangeable with the platform's own attribute constants.
	 */
	public static final int layout_column = 0x7f01004b;
	public static final int layout_columnSpan = 0x7f01004c;
	public static final int layout_gravity = 0x7f01004d;
	public static final int layout_row = 0x7f010049;
	public static final int layout_rowSpan = 0x7f01004a;
	/**
	 * majorWeight and minorWeight are 0x13 and 0x14, just after the last ptr id; titleWeight sits
	 * far away at 0x20.
	 */
	public static final int majorWeight = 0x7f010013;
	public static final int maxDate = 0x7f010040;
	public static final int minDate = 0x7f01003f;
	public static final int minorWeight = 0x7f010014;
	public static final int mode = 0x7f010051;
	public static final int normalTextColor = 0x7f010035;
	public static final int orientation = 0x7f010042;
	/**
	 * All sixteen ptr-prefixed attributes hold the unbroken run 0x7f010003 to 0x7f010012, but name
	 * order scatters them, for example ptrRefreshableViewBackground has 0x03 and ptrAnimationStyle
	 * 0x0f.
	 */
	public static final int ptrAnimationStyle = 0x7f01000f;
	public static final int ptrDrawable = 0x7f010009;
	public static final int ptrDrawableEnd = 0x7f01000b;
	public static final int ptrDrawableStart = 0x7f01000a;
	public static final int ptrHeaderBackground = 0x7f010004;
	public static final int ptrHeaderSubTextColor = 0x7f010006;
	public static final int ptrHeaderTextAppearance = 0x7f01000d;
	public static final int ptrHeaderTextColor = 0x7f010005;
	public static final int ptrListViewExtrasEnabled = 0x7f010011;
	public static final int ptrMode = 0x7f010007;
	public static final int ptrOverScroll = 0x7f01000c;
	public static final int ptrRefreshableViewBackground = 0x7f010003;
	public static final int ptrRotateDrawableWhilePulling = 0x7f010012;
	public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010010;
	public static final int ptrShowIndicator = 0x7f010008;
	public static final int ptrSubHeaderTextAppearance = 0x7f01000e;
	/**
	 * radius (0x28) follows type (0x27) and precedes inputLabel (0x29), so the name sort places it
	 * far from its id neighbours.
	 */
	public static final int radius = 0x7f010028;
	public static final int ratioX = 0x7f010060;
	public static final int ratioY = 0x7f010061;
	public static final int rightSpaceNum = 0x7f01002e;
	public static final int rightText = 0x7f010025;
	public static final int rightTextHint = 0x7f010026;
	public static final int rowCount = 0x7f010043;
	public static final int rowOrderPreserved = 0x7f010047;
	public static final int segmentedNames = 0x7f010031;
	public static final int selected = 0x7f010002;
	public static final int selectedDrawable = 0x7f010032;
	public static final int selectedTextColor = 0x7f010034;
	public static final int selectorDrawable = 0x7f01005e;
	public static final int selectorEnabled = 0x7f01005d;
	public static final int shadowDrawable = 0x7f010059;
	public static final int shadowWidth = 0x7f01005a;
	
	/**
	 * startYear (0x3d) comes just before endYear, minDate and maxDate, which hold 0x3e to 0x40.
	 */
	public static final int startYear = 0x7f01003d;
	
	public static final int tabIndicatorStyle = 0x7f010041;
	public static final int textHinit = 0x7f01002a;
	public static final int textMaxLength = 0x7f01002d;
	public static final int titleWeight = 0x7f010020;
	public static final int topBright = 0x7f01001a;
	public static final int topDark = 0x7f010016;
	public static final int touchModeAbove = 0x7f010057;
	public static final int touchModeBehind = 0x7f010058;
	/**
	 * type is 0x27, between rightTextHint (0x26) and radius (0x28).
	 */
	public static final int type = 0x7f010027;
	
	/**
	 * cornerRadius, ratioX, ratioY and base hold the highest ids, 0x5f to 0x62, while widthEqual,
	 * last by name, is only 0x2c.
	 */
	public static final int useDefaultMargins = 0x7f010045;
	public static final int viewAbove = 0x7f010052;
	public static final int viewBehind = 0x7f010053;
	public static final int widthEqual = 0x7f01002c;
}
