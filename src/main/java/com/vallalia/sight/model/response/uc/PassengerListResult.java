/*
 * Response carrying the passenger list in data.passengers; its PassengerListData type is also
 * reused by the add-or-modify passenger response, so both replies are read the same way.
 */
package com.vallalia.sight.model.response.uc;

import com.vallalia.sight.model.response.BaseResult;
import java.util.ArrayList;

public class PassengerListResult extends BaseResult {
    
    private static final long serialVersionUID = 1L;
    public static final String TAG = "PassengerListResult";
    
    public PassengerListResult.PassengerListData data;

    public static class PassengerListData implements BaseResult.BaseData {

        private static final long serialVersionUID = 1L;
        public static final String TAG = "PassengerListData";

        /**
         * Null until parsing fills it.
         */
        public ArrayList<Passenger> passengers;

    }
}
