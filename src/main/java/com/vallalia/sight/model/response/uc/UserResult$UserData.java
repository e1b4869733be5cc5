package com.vallalia.sight.model.response.uc;

import com.vallalia.sight.utils.JsonParseable;

/**
 * Holds the user info; getUser returns null until uinfo is filled.
 */
public class UserResult$UserData implements JsonParseable {
	
	private static final long serialVersionUID = 1L;
	
	public UserInfo uinfo = null;
	
	/**
	 * @return 用户信息对象
	 */
	public UserInfo getUser() {
		return uinfo;
	}
}
