/*
 * Holds bank-card payment display text (menu, suffix and warm tip) and a venderId kept as a
 * String.
 */
package com.vallalia.sight.model.response.pay;

import com.vallalia.sight.utils.JsonParseable;

public class TTSBankPayInfo implements JsonParseable {

    private static final long serialVersionUID = 1L;

    public String menu;//中央瓜菜单
    public String menuSuffix;//地区尾缀
    public String warmTip;//温馨提示
    public String venderId;

}
