/*
 * Reads a view's click listener by reflection in two steps: it calls View's private
 * getListenerInfo, then reads mOnClickListener from the object that call returns.
 */
package com.vallalia.sight.compat;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewHelperSdk15 implements ClickListenerProvider {

	 public View.OnClickListener getOnClickListener(View v)
	  {
	    View.OnClickListener l = null;
		  try{
	        Method method = View.class.getDeclaredMethod("getListenerInfo");
	        method.setAccessible(true);
	        Object listenerInfo = method.invoke(v);
	        Field field = listenerInfo.getClass().getDeclaredField("mOnClickListener");
	        field.setAccessible(true);
	        // Any of the caught reflection failures skips the rest of the block and returns null,
	        // the same result as a view without a listener.
	        l = (View.OnClickListener)field.get(listenerInfo);
	    }catch(NoSuchMethodException e)
	    {
	    }catch(IllegalArgumentException e)
	    {
	    }catch(IllegalAccessException e)
	    {
	    }catch(InvocationTargetException e)
	    {
	    }catch(NoSuchFieldException e)
	    {
	    }
	    
	    return l;
	  }
	
}
