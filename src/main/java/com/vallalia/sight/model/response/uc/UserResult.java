/*
 * Response whose data holds one UserInfo in uinfo, read through getUser; uinfo starts null, so
 * getUser returns null until parsing fills it.
 */
package com.vallalia.sight.model.response.uc;

import com.vallalia.sight.model.response.BaseResult;
import com.vallalia.sight.utils.JsonParseable;

public class UserResult extends BaseResult {
    
    private static final long serialVersionUID = 1L;
    public static final String TAG = "UserResult";
    
    public UserResult.UserData data;

    /**
     * Implements JsonParseable, not BaseResult.BaseData like the other data holders.
     */
    public static class UserData implements JsonParseable {

    	private static final long serialVersionUID = 1L;

    	public UserInfo uinfo = null;

    	/**
    	 * @return 用户信息对象
    	 */
    	public UserInfo getUser() {
    		return uinfo;
    	}
    }
}
