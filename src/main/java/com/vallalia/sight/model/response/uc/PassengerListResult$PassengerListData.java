package com.vallalia.sight.model.response.uc;

import com.vallalia.sight.model.response.BaseResult$BaseData;

import java.util.ArrayList;

/**
 * Payload holding the passengers.
 */
public class PassengerListResult$PassengerListData implements BaseResult$BaseData {
    
    private static final long serialVersionUID = 1L;
    public static final String TAG = "PassengerListData";
    
    public ArrayList<Passenger> passengers;
    
}
