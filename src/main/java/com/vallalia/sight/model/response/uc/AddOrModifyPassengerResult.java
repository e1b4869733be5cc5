/*
 * Reply to adding or editing a passenger, carrying the passenger list in PassengerListResult's
 * data shape.
 */
package com.vallalia.sight.model.response.uc;

import com.vallalia.sight.model.response.BaseResult;

public class AddOrModifyPassengerResult extends BaseResult {
    
    public static final String TAG = "AddPassengerResult";
    
    public PassengerListResult.PassengerListData data;
    
    private static final long serialVersionUID = 1L;
}
