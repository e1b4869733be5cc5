package com.vallalia.sight.model.response.uc;

import com.vallalia.sight.model.param.uc.UCAddContactParam$Address;
import com.vallalia.sight.utils.JsonParseable;

import java.util.List;

/**
 * One saved contact; addresses reuse the request-side address type.
 */
public class ContactListResult$Contact implements JsonParseable {
    
    private static final long serialVersionUID = 1L;
    public static final String TAG = "Contact";
    
    public String id;
    public String name;
    public String tel;
    public String email;
    public List<UCAddContactParam$Address> addresses;
    /**
     * isChecked has no JSON annotation, unlike Passenger's check flag.
     */
    public boolean isChecked;
}
