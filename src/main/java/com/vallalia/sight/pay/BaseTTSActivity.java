/*
 * Base activity for the payment screens. It defines the shared pay type and action result codes,
 * and caches bank lists and the vouch information that bank-list fragments read and fill.
 */
package com.vallalia.sight.pay;

import com.vallalia.sight.model.response.hotel.BookVouchInfo;
import com.vallalia.sight.model.response.pay.TTSBankListResult;
import com.vallalia.sight.utils.BaseFlipActivity;

public abstract class BaseTTSActivity extends BaseFlipActivity {

    public static final int TYPE_FOR_BANK_PAY = 1;
    public static final int TYPE_FOR_BANK_RECHARGE = 2;

    /**
     * Result action codes placed under "action" in the bundles that pay fragments return to their
     * caller.
     */
    public static final int ACTION_PAY_SUCCESS = 1;
    public static final int ACTION_PAY_DELAY = 2;
    public static final int ACTION_ORDER_LIST = 3;
    public static final int ACTION_EXIT_PAY = 4;
    public static final int ACTION_PAYMENT_PROCESSING = 5;
    public static final int ACTION_RESELECT_FLIGHT = 6; //重新选择航班

    /** bankListResult缓存 */
    public TTSBankListResult bankListResult;
    /** 充值银行列表缓存 */
    public TTSBankListResult rechargeBankListResult;
    public BookVouchInfo vouchInfo;

}
