/*
 * Static navigation helpers. Most go* methods build an Intent for one screen, attach that screen's
 * extras and start it; several use startActivityForResult with request code 1, so the caller's
 * onActivityResult gets the reply. The others defer the launch: jump records the target class in
 * cls and its arguments in jumpPara, then an Account check method runs, and after(context) later
 * starts whatever cls holds. jump must therefore run before the check. Because cls and jumpPara
 * are shared statics, a later jump replaces a pending one.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.vallalia.dangdi.bean.ImpressData;
import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.sight.utils.QLog;
import com.vallalia.sight.model.param.sight.SightListParam;
import com.vallalia.sight.model.response.sight.SightImageListResult;
import com.vallalia.sight.sight.SightImageGalleryActivity;
import com.vallalia.sight.sight.SightListActivity;
import com.vallalia.sight.sight.SightOrderListActivity;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class ActivityHelper {
    /**
     * Arguments of the pending jump, kept in the order they were passed. The list is cleared on
     * every jump and is not attached to the Intent that after builds.
     */
    public static List<Object> jumpPara = new ArrayList<>();
    /**
     * Target of the pending jump; while it is null, after starts nothing.
     */
    public static Class< ? > cls = null;

    public static void after(Context context) {
        // Does nothing when no jump is pending or when jump(null) was recorded, as goUserManager
        // does for an anonymous account.
        if (ActivityHelper.cls != null) {
            context.startActivity(new Intent(context, ActivityHelper.cls));
        }
    }

    /**
     * ApplyRefundActivity reads "oid" as a long. On a successful refund it finishes with
     * RESULT_OK, which reaches the caller under request code 1.
     */
    public static void goApplyRefundActivity(Activity context, Long oid) {
        Intent intent = new Intent(context, ApplyRefundActivity.class);
        intent.putExtra("oid", oid);
        context.startActivityForResult(intent, 1);
    }

    public static void goChangePwActivity(Activity context) {
        Intent intent = new Intent(context, ChangePwActivity.class);
        context.startActivity(intent);
    }

    public static void goCheckMobileActivity(Activity context, String phone) {
        Intent intent = new Intent(context, CheckMobileActivity.class);
        intent.putExtra("phone", phone);
        context.startActivityForResult(intent, 1);
    }

    public static void goCommentActivity(Activity context, String productId) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    /** A comment on order orderId (EditCommentActivity sends it as "orderId "); result 1 once it is taken. */
    public static void goEditCommentActivity(Activity context, long orderId, String name, String price, String iconUrl) {
        Intent intent = new Intent(context, EditCommentActivity.class);
        intent.putExtra("id", orderId);
        intent.putExtra("name", name);
        intent.putExtra("price", price);
        intent.putExtra("iconUrl", iconUrl);
        context.startActivityForResult(intent, 1);
    }

    /**
     * Only id, nReply and bImpress are always sent. currentId, uId, productUrl and replyName are
     * added only when data is non-null, and tip only when it is non-null, so the receiving screen
     * must cope with their absence.
     */
    public static void goEditImpressActivity(Activity context, boolean bImpress, int nReply, long id, ImpressData data, String tip) {
        Intent intent = new Intent(context, EditImpressActivity.class);
        intent.putExtra("bImpress", bImpress);
        intent.putExtra("id", id);
        intent.putExtra("nReply", nReply);
        if (data != null) {
            intent.putExtra("currentId", data.id);
            intent.putExtra("uId", data.sender);
            intent.putExtra("productUrl", data.productUrl);
            intent.putExtra("replyName", data.nickname);
        }
        if (tip != null) {
            intent.putExtra("tip", tip);
        }
        context.startActivityForResult(intent, 1);
    }

    public static void goEditOrderActivity(Activity context, long id, int version, String name, String date) {
        Intent intent = new Intent(context, OrderEditActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("version", version);
        intent.putExtra("date", date);
        context.startActivity(intent);
    }

    /**
     * Records OrderActivity with i as the single jump parameter before the account check runs, so
     * the check finds the target already set.
     */
    public static final void goFavOrderActivity(Activity context, int i) {
        jump(OrderActivity.class, i);
        Account.checkLogMustLog(context);
    }

    public static void goFilterActivity(Activity context) {
        Intent intent = new Intent(context, FilterActivity.class);
        context.startActivity(intent);
    }

    public static void goGoodDetailActivity(Context context, String productId) {
        Intent intent = new Intent(context, GoodDetailActivity.class);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    /**
     * Opens the same screen as goGoodDetailActivity and adds the order id, the order version and
     * bFromOrder=true.
     */
    public static void goGoodDetailActivityFromOder(Context context, String productId, String orderId, String orderversion) {
        Intent intent = new Intent(context, GoodDetailActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("oId", orderId);
        intent.putExtra("orderversion", orderversion);
        intent.putExtra("bFromOrder", true);
        context.startActivity(intent);
    }

    public static final void goHomeActivity(Activity activity) {
        Intent intent = new Intent(activity, HomeActivity.class);
        activity.startActivity(intent);
    }

    public static final void goHomeActivity(Activity context, int cityId, boolean bForceRefresh) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("forceRefresh", bForceRefresh);
        context.startActivity(intent);
    }

    /**
     * The image list travels as one Serializable extra in a Bundle, together with the title and
     * the position to open at; a TCAgent event is logged before the launch.
     */
    public static void goImageGallery(Activity context, ArrayList< SightImageListResult.SightImage> images, String title, int position) {
        TCAgent.onEvent(context, "142");
        Intent intent = new Intent(context, SightImageGalleryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("images", images);
        bundle.putString("title", title);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void goImpressActivity(Activity context, int cityid, String toUserName) {
        Intent intent = new Intent(context, ImpressActivity.class);
        intent.putExtra("cityId", cityid);
        intent.putExtra("toUserName", toUserName);
        context.startActivity(intent);
    }

    public static void goImpressDetailActivity(Activity context, ImpressData data) {
        Intent intent = new Intent(context, ImpressDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("bImpress", true);
        context.startActivity(intent);
    }

    public static void goImpressDetailActivityFromMessage(Activity context, ImpressData data) {
        Intent intent = new Intent(context, ImpressDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("bImpress", true);
        intent.putExtra("bFromMessage", true);
        context.startActivity(intent);
    }

    public static final void goLogInActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * bImpress becomes the only entry in jumpPara.
     */
    public static void goMyImpressActivity(Activity context, boolean bImpress) {
        jump(MyImpressActivity.class, bImpress);
        Account.checkLogMustLog(context);

    }

    public static void goMyMessageActivity(Activity context) {
        Intent intent = new Intent(context, MyMessageActivity.class);
        context.startActivity(intent);
    }

    public static void goMyZixunActivity(Activity context) {
        Intent intent = new Intent(context, MyZixunActivity.class);
        context.startActivity(intent);
    }

    /**
     * Unlike the other deferred helpers, this one calls Account.checkLog rather than
     * checkLogMustLog. The three ints are stored in jumpPara in the order orderStatus, type,
     * version.
     */
    public static final void goOrderActivity(Activity context, int orderStatus, int type, int version) {
        QLog.d("nojump", "in");
        jump(Order2Activity.class, orderStatus, type, version);
        Account.checkLog(context);
        QLog.d("nojump", "out");
    }

    public static void goOrderDetail(Activity context, long orderid) {
        Intent intent = new Intent(context, com.vallalia.dangdi.OrderDetailActivity.class);
        intent.putExtra("oid", orderid);
        context.startActivity(intent);
    }

    public static final void goPersonListActivity(Activity context) {
        jump(PersonListActivity.class);
        Account.checkLogMustLog(context);
    }

    /**
     * overridePendingTransition must follow startActivity directly to replace the default
     * transition with these fade animations.
     */
    public static void goPicShowActivity(Activity context, String url) {
        Intent intent = new Intent(context, PicShowActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.enteralpha, R.anim.exitalpha);
    }

    /**
     * The static fromLogin flag is cleared before the launch, so QuickLoginActivity sees false on
     * this path.
     */
    public static final void goQuickLogInActivity(Context context) {
        Intent intent = new Intent(context, QuickLoginActivity.class);
        QuickLoginActivity.fromLogin = false;
        context.startActivity(intent);
    }

    public static void goResetPWActivity(Activity context) {
        Intent intent = new Intent(context, ResetPwActivity.class);
        context.startActivity(intent);
    }

    public static void goSearchActivity(Activity context, String searchurl, int cityid, ArrayList< String> list) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("searchurl", searchurl);
        intent.putExtra("cityid", cityid);
        intent.putStringArrayListExtra("list", list);
        context.startActivity(intent);
    }

    public static void goSearchResult(Activity context, String url, String title) {
        Intent intent = new Intent(context, SearchResult.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * The custom enter and exit animations take effect only because they are set right after
     * startActivity.
     */
    public static final void goSelectCityActivity(Activity context, int cityid) {
        Intent intent = new Intent(context, SelectCityActivity.class);
        intent.putExtra("currentCityId", cityid);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.anim_window_down, R.anim.anim_window);
    }

    public static void goSettingActivity(Activity context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * The keyword is placed in the name field of a SightListParam, which is passed as one
     * Serializable extra.
     */
    public static void goSightActivity(Activity context, String keyword) {
        TCAgent.onEvent(context, "186");
        Intent intent = new Intent(context, SightListActivity.class);
        SightListParam param = new SightListParam();
        param.name = keyword;
        Bundle bundle = new Bundle();
        bundle.putSerializable("SightListParam", param);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void goSightOrderListActivity(Activity context) {
        // A positive cookie state opens the list with type 3; a zero or negative state opens it
        // with type 0.
        if (Account.getCookieState() > 0) {
            goSightOrderListActivity(context, 3);
        } else {
            goSightOrderListActivity(context, 0);
        }
    }

    public static void goSightOrderListActivity(Activity context, int type) {
        Intent intent = new Intent(context, SightOrderListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void goTopicAcitivty(Context context, String title, String url) {
        // A url that fails DeviceUtil.checkStr produces a long toast and no launch.
        if (!DeviceUtil.checkStr(url)) {
            Toast.makeText(context, "illegal url", Toast.LENGTH_LONG).show(); //检查url合法性
            return;
        }
        Intent intent = new Intent(context, TopicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void goUserInfoActivity(Activity context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        context.startActivity(intent);
    }

    public static void goUserInfoActivityForSight(Activity context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("backgohome", true); //回到首页
        context.startActivity(intent);
    }

    public static void goUserManager(Activity context) {
        // For an anonymous account, jump(null) clears any pending target, so a later after starts
        // nothing. Any other state makes UserManagerActivity the target.
        if (Account.getCookieState() == Account.ANOUYM) {
            jump(null);
        } else {
            jump(UserManagerActivity.class);
        }
        Account.checkLogMustLog(context);
    }

    /**
     * The four WebViewActivity helpers all send webview_title and webview_url. The variants add
     * hideguide, add bTool=true, or launch with request code 1.
     */
    public static void goWebViewActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webview_title", title);
        intent.putExtra("webview_url", url);
        context.startActivity(intent);
    }

    public static void goWebViewActivity2(Context context, String url, String title, boolean m_hideGuide) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webview_title", title);
        intent.putExtra("webview_url", url);
        intent.putExtra("hideguide", m_hideGuide);
        context.startActivity(intent);
    }

    public static void goWebViewActivity3(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webview_title", title);
        intent.putExtra("webview_url", url);
        intent.putExtra("bTool", true);
        context.startActivity(intent);
    }

    public static void goWebViewActivityForResult(Activity context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webview_title", title);
        intent.putExtra("webview_url", url);
        context.startActivityForResult(intent, 1);
    }

    /**
     * Opens ImpressActivity, the same screen as goImpressActivity, but sends productId in place of
     * cityId.
     */
    public static void goZixunActivity(Activity context, String productId, String nickName) {
        Intent intent = new Intent(context, ImpressActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("toUserName", nickName);
        context.startActivity(intent);
    }

    /**
     * Opens the same detail screen as goImpressDetailActivity with bImpress false. The FromMessage
     * variant of each also sets bFromMessage to true.
     */
    public static void goZixunDetailActivity(Activity context, ImpressData data) {
        Intent intent = new Intent(context, ImpressDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("bImpress", false);
        context.startActivity(intent);
    }

    public static void goZixunDetailActivityFromMessage(Activity context, ImpressData data) {
        Intent intent = new Intent(context, ImpressDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("bImpress", false);
        intent.putExtra("bFromMessage", true);
        context.startActivity(intent);
    }

    public static View viewById(Context context, int id) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflating with a null root returns the view unattached, and the root element's layout_
        // attributes are not applied because there is no parent.
        return inflater.inflate(id, null);
    }

    public static void jump(Class< ? > clazz, Object... objects) {
        // Replaces the whole pending jump: cls is overwritten and jumpPara is emptied before the
        // varargs are copied. So jump(Foo.class) leaves an empty list, and jump(Foo.class, 2,
        // true) leaves [2, true].
        cls = null;
        cls = clazz;
        jumpPara.clear();
        // A call with no varargs passes an empty array, so the length check skips the loop; the
        // null check covers an explicit null array.
        if (objects != null && objects.length > 0) {
            for (Object obj : objects) {
                jumpPara.add(obj);
            }
        }
    }
}
