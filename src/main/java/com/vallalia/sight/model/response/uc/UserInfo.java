package com.vallalia.sight.model.response.uc;

import com.vallalia.sight.utils.JsonParseable;

/**
 * The user of a user-centre reply (UserResult.UserData.uinfo).
 */
public class UserInfo implements JsonParseable {

    private static final long serialVersionUID = 1L;

    public String uname;
    public String uuid;
    public String phone;
}
