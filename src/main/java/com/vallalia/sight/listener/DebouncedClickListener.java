package com.vallalia.sight.listener;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.View;

import com.vallalia.dangdi.QunarApp;
import com.vallalia.sight.utils.QLog;

/**
 * Wraps a click listener, dropping repeat clicks within 500 ms and logging each accepted click.
 */
public class DebouncedClickListener
  implements View.OnClickListener
{
  private long clickTime;
  /**
   * Debouncing is on by default; the two-argument constructor can turn it off.
   */
  private boolean ignoreClick = true;
  private final View.OnClickListener mListener;

  public DebouncedClickListener()
  {
    this(null);
  }

  public DebouncedClickListener(View.OnClickListener paramOnClickListener)
  {
    this.mListener = paramOnClickListener;
  }

  public DebouncedClickListener(View.OnClickListener paramOnClickListener, boolean paramBoolean)
  {
    this.mListener = paramOnClickListener;
    this.ignoreClick = paramBoolean;
  }

  private static void logUE(long paramLong, String paramString, View paramView)
  {
    try
    {
      // Entry shape: "|time*contextClass:onClick:viewClass*idName", e.g.
      // "|12*MainActivity:onClick:Button*btn_ok".
      StringBuilder localStringBuilder = new StringBuilder("|").append(paramLong).append("*").append(paramString).append(":onClick:").append(paramView.getClass().getSimpleName()).append("*");
      String str;
      try
      {
        // A view whose id has no resource entry falls back to its class name.
        str = QunarApp.getContext().getResources().getResourceEntryName(paramView.getId());
      }
      catch (Resources.NotFoundException localNotFoundException)
      {
        str = paramView.getClass().getSimpleName();
      }
      localStringBuilder.append(str);
      QunarApp.getContext().appendUELog(localStringBuilder.toString());
    }
    catch (Exception localException)
    {
      // Logging failures are swallowed, so the wrapped listener still runs.
      QLog.e(DebouncedClickListener.class.getSimpleName(), localException.getMessage());
    }
  }

  public boolean isIgnoreClick()
  {
    return this.ignoreClick;
  }

  public void onClick(View paramView)
  {
    long l = SystemClock.elapsedRealtime();
    // elapsedRealtime ignores wall-clock changes; with clicks at 1000 and 1300 ms, the second is
    // dropped.
    if ((!isIgnoreClick()) || (l - this.clickTime >= 500L))
    {
      this.clickTime = l;
      logUE(QLog.getSecond(), paramView.getContext().getClass().getSimpleName(), paramView);
      // With a null delegate, an accepted click is only logged.
      if (this.mListener != null)
        this.mListener.onClick(paramView);
    }
  }

  public void setIgnoreClick(boolean paramBoolean)
  {
    this.ignoreClick = paramBoolean;
  }
}
