/*
 * String helper class with one native method, getEncryptString, whose library the static
 * initializer loads on first use of the class.
 */
package com.vallalia.sight.utils;

public class QunarLib
{
  public static String d(String text, String key)
  {
    return text;
  }
  
  public static String dLocal(String text)
  {
    return text;
  }
  
  public static String dNew(byte[] bytes, String key)
  {
    return String.valueOf(bytes);
  }
  
  public static String dPoll(String text)
  {
    return text;
  }
  
  public static String e(String text, String key)
  {
    return text;
  }
  
  public static String eLocal(String text)
  {
    return text;
  }
  
  public static String ePoll(String text)
  {
    return text;
  }
  
  public static native String getEncryptString(String text);
  
  public static int getCrc32(String text)
  {
    return 0;
  }
  
  public static String getEncryptVouch(String text)
  {
    return text;
  }
  
  public static String getSearchKey()
  {
    return "".toString();
  }
  
  static
  {
    try
    {
      // Loads by library name first; if that throws UnsatisfiedLinkError, tries an absolute path
      // under the app's data lib directory, and a second failure is swallowed, so the class still
      // initializes but calling getEncryptString would then throw UnsatisfiedLinkError.
      System.loadLibrary("qunarlib_dangdi_1_0");
    }
    catch (UnsatisfiedLinkError e)
    {
      // 加载失败时尝试从应用的lib目录直接加载
      try
      {
        String path = "/data/data/com.vallalia.dangdi/lib/" + "lib" + "qunarlib_dangdi_1_0" + ".so";
        System.load(path);
      }
      catch (UnsatisfiedLinkError ex)
      {
      }
    }
  }
}
