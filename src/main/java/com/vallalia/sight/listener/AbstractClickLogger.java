package com.vallalia.sight.listener;

import android.view.View;

/**
 * logClick only forwards to writeLog; subclasses decide where the entry goes.
 */
public abstract class AbstractClickLogger
{
  public void logClick(View paramView, String paramString, int paramInt)
  {
    writeLog(paramView, paramString, paramInt);
  }

  protected abstract void writeLog(View paramView, String paramString, int paramInt);
}
