/*
 * Lists a user's contacts; it carries only userName and uuid, both null by default.
 */
package com.vallalia.sight.model.param.uc;

import com.vallalia.sight.model.param.BaseCommonParam;

/**
 * 联系人列表请求参数类
 * */
public class UCContactListParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    /**
     * 用户名
     */
    public String userName;

    public String uuid;
}
