/*
 * Response listing saved contacts: data.contacts holds Contact entries with id, name, phone, email
 * and addresses, and the address type comes from the add-contact request parameter, so one address
 * shape is both sent and received.
 */
package com.vallalia.sight.model.response.uc;

import com.vallalia.sight.model.response.BaseResult;
import java.util.ArrayList;
import com.vallalia.sight.model.param.uc.UCAddContactParam;
import com.vallalia.sight.utils.JsonParseable;
import java.util.List;

public class ContactListResult extends BaseResult {
    
    private static final long serialVersionUID = 1L;
    public static final String TAG = "ContactListResult";
    
    public ContactListResult.ContactData data;

    public static class ContactData implements BaseResult.BaseData {

        private static final long serialVersionUID = 1L;
        public static final String TAG = "ContactData";

        public ArrayList<ContactListResult.Contact> contacts;
    }

    public static class Contact implements JsonParseable {

        private static final long serialVersionUID = 1L;
        public static final String TAG = "Contact";

        public String id;
        public String name;
        public String tel;
        public String email;
        public List<UCAddContactParam.Address> addresses;
        /**
         * Selection flag kept next to the server fields; unlike Passenger's check flag it carries
         * no annotation keeping it out of JSON.
         */
        public boolean isChecked;
    }
}
