/*
 * Feedback form data. Every field starts non-null: content, name and phone as empty strings and
 * typeStr as "1". As a result, unset fields are still written as empty strings instead of being
 * left out.
 */
package com.vallalia.sight.model.param.misc;

import com.vallalia.sight.model.param.BaseCommonParam;

public class FeedbackParam extends BaseCommonParam {
    private static final long serialVersionUID = -1795731368712492591L;

    public String content = "";
    public String name = "";
    public String phone = "";
    public String typeStr ="1";

}
