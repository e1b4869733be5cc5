package com.vallalia.sight.model.response.uc;

import com.vallalia.sight.model.response.BaseResult;

/**
 * Response wrapper for user login or info data.
 */
public class UserResult extends BaseResult {
    
    private static final long serialVersionUID = 1L;
    public static final String TAG = "UserResult";
    
    public UserResult$UserData data;
}
