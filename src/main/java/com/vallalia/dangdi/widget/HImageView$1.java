package com.vallalia.dangdi.widget;

 /**
  * Holds no members.
  */
 class HImageView$1
{
}
