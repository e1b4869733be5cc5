/*
 * Wraps a click listener. When ignoreClick is on, which is the default, clicks within 500 ms of
 * the last accepted click are dropped. Each accepted click is logged as a UE line and then
 * forwarded to the wrapped listener, if there is one.
 */
package com.vallalia.sight.listener;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.View;

import com.vallalia.dangdi.QunarApp;
import com.vallalia.sight.utils.QLog;

public class DebouncedClickListener
  implements View.OnClickListener
{
  private long clickTime;
  private boolean ignoreClick = true;
  private final View.OnClickListener mListener;

  public DebouncedClickListener()
  {
    this(null);
  }

  public DebouncedClickListener(View.OnClickListener listener)
  {
    this.mListener = listener;
  }

  public DebouncedClickListener(View.OnClickListener listener, boolean ignoreClick)
  {
    this.mListener = listener;
    this.ignoreClick = ignoreClick;
  }

  private static void logUE(long time, String contextName, View view)
  {
    try
    {
      StringBuilder builder = new StringBuilder("|").append(time).append("*").append(contextName).append(":onClick:").append(view.getClass().getSimpleName()).append("*");
      String idName;
      try
      {
        // An id with no resource entry throws NotFoundException, so the class name is used in its
        // place.
        idName = QunarApp.getContext().getResources().getResourceEntryName(view.getId());
      }
      catch (Resources.NotFoundException e)
      {
        idName = view.getClass().getSimpleName();
      }
      builder.append(idName);
      QunarApp.getContext().appendUELog(builder.toString());
    }
    catch (Exception e)
    {
      // A logging failure is only reported, so the click still reaches the wrapped listener.
      QLog.e(DebouncedClickListener.class.getSimpleName(), e.getMessage());
    }
  }

  public boolean isIgnoreClick()
  {
    return this.ignoreClick;
  }

  public void onClick(View v)
  {
    long now = SystemClock.elapsedRealtime();
    // For example, after a click accepted at 1000 ms, a click at 1400 is dropped and clickTime
    // stays at 1000, while a click at 1500 passes. With ignoreClick off, every click passes.
    if ((!isIgnoreClick()) || (now - this.clickTime >= 500L))
    {
      this.clickTime = now;
      logUE(QLog.getSecond(), v.getContext().getClass().getSimpleName(), v);
      if (this.mListener != null)
        this.mListener.onClick(v);
    }
  }

  public void setIgnoreClick(boolean ignoreClick)
  {
    this.ignoreClick = ignoreClick;
  }
}
