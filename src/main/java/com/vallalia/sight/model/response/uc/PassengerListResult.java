package com.vallalia.sight.model.response.uc;

import com.vallalia.sight.model.response.BaseResult;

/**
 * Response wrapper for the user's passenger list.
 */
public class PassengerListResult extends BaseResult {
    
    private static final long serialVersionUID = 1L;
    public static final String TAG = "PassengerListResult";
    
    public PassengerListResult$PassengerListData data;
}
