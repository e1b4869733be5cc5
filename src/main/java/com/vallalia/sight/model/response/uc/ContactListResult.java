package com.vallalia.sight.model.response.uc;

import com.vallalia.sight.model.response.BaseResult;

/**
 * Response wrapper for the user's saved contacts.
 */
public class ContactListResult extends BaseResult {
    
    private static final long serialVersionUID = 1L;
    public static final String TAG = "ContactListResult";
    
    public ContactListResult$ContactData data;
}
