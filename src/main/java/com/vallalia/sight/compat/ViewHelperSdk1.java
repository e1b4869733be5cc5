/*
 * Reads View's private mOnClickListener field by reflection. A missing field, an access failure or
 * a bad argument leaves the result null, as does a view with no listener.
 */
package com.vallalia.sight.compat;

import android.view.View;

import java.lang.reflect.Field;

public class ViewHelperSdk1 implements ClickListenerProvider {

	 public View.OnClickListener getOnClickListener(View v)
	  {
	    View.OnClickListener l = null;
	    try {
	      Field field = View.class.getDeclaredField("mOnClickListener");
	      field.setAccessible(true);
	      l = (View.OnClickListener)field.get(v);
	    }catch(IllegalArgumentException e)
	    {
	    }catch(IllegalAccessException e)
	    {
	    }catch(NoSuchFieldException e)
	    {
	    }
	    
	    return l;
	  }
}
