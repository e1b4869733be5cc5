package com.vallalia.sight.model.response.uc;

import com.vallalia.sight.model.response.BaseResult$BaseData;

import java.util.ArrayList;

/**
 * Payload holding the contact list.
 */
public class ContactListResult$ContactData implements BaseResult$BaseData {
    
    private static final long serialVersionUID = 1L;
    public static final String TAG = "ContactData";
    
    public ArrayList<ContactListResult$Contact> contacts;
}
