/*
 * Holds one page code string that is public, static and not final, so any code can reassign it.
 */
package com.vallalia.sight.constants;

/**
 * 配置常量
 */
public class UeConstants
{
  public static String pageCode = "DD1008";
}
