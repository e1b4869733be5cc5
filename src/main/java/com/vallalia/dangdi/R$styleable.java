/*
 * Holds the attribute tables for the app's styleable groups. Each int array lists attribute
 * resource ids in ascending numeric order. Each int constant named Group_attr is that attribute's
 * position inside its group's array. Code that reads styled attributes passes an array to
 * obtainStyledAttributes and uses the matching constant to index the returned TypedArray. The
 * constants are listed alphabetically, not by position, so their order on the page says nothing
 * about the index.
 */
package com.vallalia.dangdi;

public final class R$styleable {
  /**
   * Ten entries. The ten AlertDialog_ constants below cover positions 0 to 9 once each:
   * AlertDialog_fullDark = 0 picks the first entry and AlertDialog_centerMedium = 9 picks the
   * last.
   */
  public static final int[] AlertDialog = new int[] { 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998 };
  public static final int AlertDialog_bottomBright = 7;
  public static final int AlertDialog_bottomDark = 3;
  public static final int AlertDialog_bottomMedium = 8;
  public static final int AlertDialog_centerBright = 6;
  public static final int AlertDialog_centerDark = 2;
  public static final int AlertDialog_centerMedium = 9;
  public static final int AlertDialog_fullBright = 4;
  public static final int AlertDialog_fullDark = 0;
  public static final int AlertDialog_topBright = 5;
  public static final int AlertDialog_topDark = 1;
  /**
   * Single-entry array, so its only constant is 0. The android_ prefix on a constant goes with the
   * smaller-valued ids like this one, which also lead GridLayout_Layout, InputView, ItemLayout,
   * OnOffButton and tabCornerHost.
   */
  public static final int[] DashedLine = new int[] { 16842948 };
  public static final int DashedLine_android_orientation = 0;
  public static final int[] DatePicker = new int[] { 2130772029, 2130772030, 2130772031, 2130772032 };
  public static final int DatePicker_endYear = 1;
  public static final int DatePicker_maxDate = 3;
  public static final int DatePicker_minDate = 2;
  public static final int DatePicker_startYear = 0;
  public static final int[] FilterListChoice = new int[] { 2130772027, 2130772028 };
  public static final int FilterListChoice_datas = 0;
  public static final int FilterListChoice_issinglechoice = 1;
  /**
   * GridLayout and GridLayout_Layout are separate arrays indexed independently.
   * GridLayout_orientation = 0 and GridLayout_Layout_android_layout_width = 0 therefore point into
   * different arrays.
   */
  public static final int[] GridLayout = new int[] { 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040 };
  /**
   * Twelve entries. The first seven are the smaller-valued ids matched by the android_layout_
   * constants 0 to 6, and the last five are matched by constants 7 to 11. For example,
   * GridLayout_Layout_layout_column = 9 reads the tenth entry, 2130772043.
   */
  public static final int[] GridLayout_Layout = new int[] { 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045 };
  public static final int GridLayout_Layout_android_layout_height = 1;
  public static final int GridLayout_Layout_android_layout_margin = 2;
  public static final int GridLayout_Layout_android_layout_marginBottom = 6;
  public static final int GridLayout_Layout_android_layout_marginLeft = 3;
  public static final int GridLayout_Layout_android_layout_marginRight = 5;
  public static final int GridLayout_Layout_android_layout_marginTop = 4;
  public static final int GridLayout_Layout_android_layout_width = 0;
  public static final int GridLayout_Layout_layout_column = 9;
  public static final int GridLayout_Layout_layout_columnSpan = 10;
  public static final int GridLayout_Layout_layout_gravity = 11;
  public static final int GridLayout_Layout_layout_row = 7;
  public static final int GridLayout_Layout_layout_rowSpan = 8;
  /**
   * The GridLayout_ constants without Layout in their names start here. Their values, 0 to 6,
   * index the seven-entry GridLayout array, not GridLayout_Layout.
   */
  public static final int GridLayout_alignmentMode = 4;
  public static final int GridLayout_columnCount = 2;
  public static final int GridLayout_columnOrderPreserved = 6;
  public static final int GridLayout_orientation = 0;
  public static final int GridLayout_rowCount = 1;
  public static final int GridLayout_rowOrderPreserved = 5;
  public static final int GridLayout_useDefaultMargins = 3;
  /**
   * The two android_ constants take positions 0 and 1, which hold the smaller-valued ids. The
   * other eight, from InputView_inputLabel = 2 to InputView_isPwd = 9, take the larger-valued
   * entries in order.
   */
  public static final int[] InputView = new int[] { 16843110, 16843296, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016 };
  public static final int InputView_android_digits = 0;
  public static final int InputView_android_inputType = 1;
  public static final int InputView_heightEqual = 4;
  public static final int InputView_inputGravity = 8;
  public static final int InputView_inputLabel = 2;
  public static final int InputView_isPwd = 9;
  public static final int InputView_rightSpaceNum = 7;
  public static final int InputView_textHinit = 3;
  public static final int InputView_textMaxLength = 6;
  public static final int InputView_widthEqual = 5;
  /**
   * Eleven entries. Positions 0 to 3 are the smaller-valued ids matched by the android_ constants,
   * and positions 4 to 10 hold the rest, so ItemLayout_rightTextHint = 10 reads the last entry,
   * 2130772006.
   */
  public static final int[] ItemLayout = new int[] { 16842901, 16842904, 16843087, 16843101, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006 };
  public static final int ItemLayout_android_singleLine = 3;
  public static final int ItemLayout_android_text = 2;
  public static final int ItemLayout_android_textColor = 1;
  public static final int ItemLayout_android_textSize = 0;
  public static final int ItemLayout_arrow = 7;
  public static final int ItemLayout_arrowWeight = 8;
  public static final int ItemLayout_icon = 5;
  public static final int ItemLayout_iconMargin = 6;
  public static final int ItemLayout_rightText = 9;
  public static final int ItemLayout_rightTextHint = 10;
  public static final int ItemLayout_titleWeight = 4;
  /**
   * LockRatioLayout_base = 2 is the last of the three positions even though it is listed first,
   * because the listing is alphabetical.
   */
  public static final int[] LockRatioLayout = new int[] { 2130772064, 2130772065, 2130772066 };
  public static final int LockRatioLayout_base = 2;
  public static final int LockRatioLayout_ratioX = 0;
  public static final int LockRatioLayout_ratioY = 1;
  public static final int[] OnOffButton = new int[] { 16843014 };
  public static final int OnOffButton_android_checked = 0;
  /**
   * Sixteen entries at positions 0 to 15, each named by exactly one PullToRefresh_ constant, from
   * ptrRefreshableViewBackground at 0 to ptrRotateDrawableWhilePulling at 15.
   */
  public static final int[] PullToRefresh = new int[] { 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986 };
  public static final int PullToRefresh_ptrAnimationStyle = 12;
  public static final int PullToRefresh_ptrDrawable = 6;
  public static final int PullToRefresh_ptrDrawableEnd = 8;
  public static final int PullToRefresh_ptrDrawableStart = 7;
  public static final int PullToRefresh_ptrHeaderBackground = 1;
  public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
  public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
  public static final int PullToRefresh_ptrHeaderTextColor = 2;
  public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
  public static final int PullToRefresh_ptrMode = 4;
  public static final int PullToRefresh_ptrOverScroll = 9;
  public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
  public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
  public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
  public static final int PullToRefresh_ptrShowIndicator = 5;
  public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
  public static final int[] QSeekBar = new int[] { 2130771968, 2130771969, 2130771970 };
  public static final int QSeekBar_backgroundBar = 0;
  public static final int QSeekBar_handler = 1;
  public static final int QSeekBar_selected = 2;
  /**
   * bannertextLeftThree = 2 and bannertextLeftFour = 3 come before bannerBackground = 4. Code that
   * reads them must match the lowercase t in those two names exactly.
   */
  public static final int[] QunarTable = new int[] { 2130772022, 2130772023, 2130772024, 2130772025, 2130772026 };
  public static final int QunarTable_bannerBackground = 4;
  public static final int QunarTable_bannerTextLeftOne = 0;
  public static final int QunarTable_bannerTextLeftTwo = 1;
  public static final int QunarTable_bannertextLeftFour = 3;
  public static final int QunarTable_bannertextLeftThree = 2;
  public static final int[] RoundCornerImageView = new int[] { 2130772063 };
  public static final int RoundCornerImageView_cornerRadius = 0;
  public static final int[] SegmentedControl = new int[] { 2130772017 };
  public static final int SegmentedControl_segmentedNames = 0;
  /**
   * Fourteen entries indexed 0 to 13. Adding or removing an attribute in this group shifts
   * positions, so every SlidingMenu_ constant has to change along with the array.
   */
  public static final int[] SlidingMenu = new int[] { 2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062 };
  public static final int SlidingMenu_behindOffset = 3;
  public static final int SlidingMenu_behindScrollScale = 5;
  public static final int SlidingMenu_behindWidth = 4;
  public static final int SlidingMenu_fadeDegree = 11;
  public static final int SlidingMenu_fadeEnabled = 10;
  public static final int SlidingMenu_mode = 0;
  public static final int SlidingMenu_selectorDrawable = 13;
  public static final int SlidingMenu_selectorEnabled = 12;
  public static final int SlidingMenu_shadowDrawable = 8;
  public static final int SlidingMenu_shadowWidth = 9;
  public static final int SlidingMenu_touchModeAbove = 6;
  public static final int SlidingMenu_touchModeBehind = 7;
  public static final int SlidingMenu_viewAbove = 1;
  public static final int SlidingMenu_viewBehind = 2;
  public static final int[] TabIndicator = new int[] { 2130772033 };
  public static final int TabIndicator_tabIndicatorStyle = 0;
  public static final int[] WeightedLinearLayout = new int[] { 2130771987, 2130771988 };
  public static final int WeightedLinearLayout_majorWeight = 0;
  public static final int WeightedLinearLayout_minorWeight = 1;
  /**
   * Arrays whose names start with a lowercase letter work the same way.
   * choiceView_selectedDrawable = 0 takes 2130772018 and choiceView_isMultipleChoice = 1 takes
   * 2130772019.
   */
  public static final int[] choiceView = new int[] { 2130772018, 2130772019 };
  public static final int choiceView_isMultipleChoice = 1;
  public static final int choiceView_selectedDrawable = 0;
  public static final int[] hotelAroundHandle = new int[] { 2130772046, 2130772047, 2130772048 };
  public static final int hotelAroundHandle_handleImage_normal = 0;
  public static final int hotelAroundHandle_handleImage_selected = 1;
  public static final int hotelAroundHandle_handleText = 2;
  public static final int[] statefulImageView = new int[] { 2130772007, 2130772008 };
  public static final int statefulImageView_radius = 1;
  public static final int statefulImageView_type = 0;
  /**
   * Position 0 holds the same id as ItemLayout's first entry, so one attribute id can appear in
   * several arrays, each with its own index constant.
   */
  public static final int[] tabCornerHost = new int[] { 16842901, 2130772020, 2130772021 };
  public static final int tabCornerHost_android_textSize = 0;
  public static final int tabCornerHost_normalTextColor = 2;
  public static final int tabCornerHost_selectedTextColor = 1;
}
