package com.vallalia.dangdi.widget;

/**
 * Declares no members, so it holds no state and does nothing.
 */
class InterceptRelativeLayout$1 {

}
