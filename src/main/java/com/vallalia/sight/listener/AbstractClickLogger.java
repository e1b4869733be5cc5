/*
 * logClick passes its view, item text and position straight to writeLog, which each subclass
 * implements.
 */
package com.vallalia.sight.listener;

import android.view.View;

public abstract class AbstractClickLogger
{
  public void logClick(View view, String itemText, int position)
  {
    writeLog(view, itemText, position);
  }

  protected abstract void writeLog(View view, String itemText, int position);
}
