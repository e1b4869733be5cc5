/*
 * Replacement server (stand-in for the app's servers): payments (billing is not rebuilt: every payment answers unpaid).
 *
 * The checks before and after a ticket payment, the bank lists, the balance account (its pay password and SMS
 * codes) and the order payment of the app are served from the store (data-pay.json: "payAccounts" per user,
 * "payBanks", "payIdTypes", "payHotelPreBook"). The payment posts go to the URLs these replies hand out
 * (https://www.host.example/tts/...): the billing stand-in keeps each attempt in "payAttempts" (card numbers
 * cut to their last four digits) and answers that nothing was paid: no card is charged, no balance moves, the
 * order stays unpaid. A recharge stays "processing" ("payRecharges"), a hotel guarantee is not taken ("payVouches").
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class PayApi {

    static final String TTS = "https://www.host.example/tts";
    /** The balance account's vender: a bank list asked for it is for a recharge. */
    static final int ACCOUNT_VENDER = 11;

    static void register(Server s) {
        final Store st = s.store;

        // Before paying: the order must wait for payment at the price the app shows (else code 1 with both prices).
        s.service("ticket_valbefpay", c -> {
            JSONObject o = ticketOrder(st, c, c.b.getString("orderid"));
            if (o == null || !"unpaid".equals(o.getString("status"))) {
                return Server.sightStatus(2, o == null ? "没有找到该订单" : "该订单当前不能支付");
            }
            String price = o.getString("totalPrice"), type = c.b.getString("payType");
            JSONObject d = new JSONObject(), plugin = new JSONObject();
            d.put("oldprice", c.b.getString("totalPrice"));
            d.put("newprice", price);
            if (Math.abs(c.b.getDoubleValue("totalPrice") - o.getDoubleValue("totalPrice")) > 0.001) {
                JSONObject r = Server.sightStatus(1, "订单价格已变化");
                r.put("data", d);
                return r;
            }
            String id = o.getString("orderId");
            d.put("qorderid", id);
            d.put("payType", type);
            d.put("payForm", "ticket");
            d.put("payWrapperId", o.getString("supplierId"));
            d.put("business", "门票");
            d.put("domain", "ticket");
            d.put("payURL", TTS + "/wap?order=" + id + "&bank=" + c.b.getString("bankId"));
            plugin.put("pluginPayType", c.b.getString("pluginPayType"));
            plugin.put("payURL", "pluginapp".equals(c.b.getString("pluginPayType"))
                    ? "out_trade_no=\"" + id + "\"&subject=\"" + o.getString("ticketName") + "\"&total_fee=\"" + price + "\""
                    : TTS + "/wap?order=" + id + "&bank=alipay");
            d.put("payInfo", plugin);
            return Server.sightOk(d);
        });

        // After paying elsewhere (the web page): only a paid (booked) order passes.
        s.service("ticket_valaftpay", c -> {
            JSONObject o = ticketOrder(st, c, c.b.getString("orderNo"));
            if (o == null || !"booked".equals(o.getString("status"))) {
                return Server.sightStatus(1, o == null ? "没有找到该订单" : "未查到该订单的付款，订单仍待支付");
            }
            JSONObject d = new JSONObject();
            d.put("tprice", o.getString("totalPrice"));
            d.put("orderStatus", "预订成功");
            d.put("orderNo", o.getString("orderId"));
            return Server.sightOk(d);
        });

        // The banks by card type, for a card payment or for a recharge (the account's vender).
        s.service("wlpay_bankList", c -> {
            boolean recharge = String.valueOf(ACCOUNT_VENDER).equals(c.b.getString("venderId"));
            JSONArray credit = new JSONArray(), debit = new JSONArray();
            for (Object x : st.array("payBanks")) {
                JSONObject b = (JSONObject) ((JSONObject) x).clone(), fields = new JSONObject();
                for (Object f : (JSONArray) b.remove("fields")) {
                    JSONObject field = new JSONObject();
                    field.put("valid", "true");
                    field.put("values", "idType".equals(f) ? st.array("payIdTypes") : null);
                    fields.put((String) f, field);
                }
                b.put("bankNeedFields", fields);
                b.put("venderId", c.b.getString("venderId"));
                b.put("httpsPayUrl", TTS + (recharge ? "/recharge" : "/card"));
                ("0".equals(b.getString("cardType")) ? credit : debit).add(b);
            }
            JSONObject d = new JSONObject();
            d.put("creditCardList", credit);
            d.put("debitCardList", debit);
            return Server.sightOk(d);
        });

        // The balance account; without a pay password the app offers to create one (code 2).
        s.service("accountBalance", c -> {
            if (c.user == null) {
                return Server.sightStatus(500, "请先登录再使用账户余额支付");
            }
            JSONObject a = account(st, c.user);
            if (!a.getBooleanValue("hasPassword")) {
                return Server.sightStatus(2, "您还没有交易密码");
            }
            JSONObject d = new JSONObject(), fields = new JSONObject();
            d.put("balance", a.getDoubleValue("balance"));
            d.put("accountName", c.user.userName);
            d.put("accountPhone", c.user.mobile);
            d.put("payType", "INQR");
            fields.put("password", field("交易密码"));
            fields.put("phonepwd", field("短信验证码"));
            d.put("payNeedFields", fields);
            return Server.sightOk(d);
        });

        // The form that creates the pay password, and where it is sent.
        s.service("accountGetItem", c -> {
            if (c.user == null) {
                return Server.sightStatus(500, "请先登录");
            }
            JSONObject item = new JSONObject(), types = field("证件类型"), read = field("账户服务协议"), d = new JSONObject();
            item.put("phoneNum", field("手机号码"));
            item.put("identitycode", field("验证码"));
            types.put("values", JSON.parseArray("[{\"title\":\"身份证\",\"name\":\"IDENTITYCARD\"},{\"title\":\"护照\",\"name\":\"PASSPORT\"}]"));
            item.put("identitytype", types);
            item.put("cardNo", field("证件号码"));
            item.put("payPassword", field("交易密码"));
            read.put("readURL", TTS + "/agreement");
            item.put("readContent", read);
            d.put("createHttpsURL", TTS + "/password");
            d.put("createItem", item);
            return Server.sightOk(d);
        });

        // SMS codes: the account's own mobile (balance pay, pay password), or the one given (bank pay, recharge).
        s.service("accountCode", c -> {
            if (c.user == null) {
                return Server.sightStatus(500, "请先登录");
            }
            st.issueCode(c.user.mobile);
            return Server.sightStatus(0, "验证码已发送到" + c.user.mobile.substring(0, 3) + "****" + c.user.mobile.substring(7));
        });
        s.service("ucsend_sendmobilecode", c -> {
            String mobile = c.b.getString("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return Server.sightStatus(1, "手机号码不正确");
            }
            st.issueCode(mobile);
            return Server.sightStatus(0, "验证码已发送");
        });

        // A recharge line as the billing stand-in left it: never paid.
        s.service("getRechargeStatus", c -> {
            JSONObject r = st.find("payRecharges", "serialNumber", c.b.getString("rechargeLine"));
            if (r == null) {
                return Server.sightStatus(2, "没有找到该充值记录");
            }
            JSONObject d = new JSONObject(), out = Server.sightStatus(1, "充值未完成，银行卡未扣款，余额未变");
            d.put("price", r.getDoubleValue("amount"));
            d.put("flag", false);
            d.put("statusmsg", "充值未完成，银行卡未扣款");
            out.put("data", d);
            return out;
        });

        // The pay password (code-1 post to createHttpsURL): the account's mobile and its SMS code.
        s.path("/tts/password", c -> {
            if (c.user == null) {
                return Server.sightStatus(500, "请先登录");
            }
            if (!c.user.mobile.equals(c.q("telNo")) || !st.takeCode(c.user.mobile, c.q("authCode"))) {
                return Server.sightStatus(3, "手机号码或验证码不正确");
            }
            if (c.q("password") == null || c.q("password").isEmpty()) {
                return Server.sightStatus(4, "请填写交易密码");
            }
            account(st, c.user).put("hasPassword", true);
            JSONObject r = Server.sightStatus(0, "交易密码已创建");
            r.put("userId", String.valueOf(c.user.userId));
            r.put("createStatus", "1");
            return r;
        });

        // The billing stand-in: bank card, balance and recharge posts are kept and answered unpaid.
        s.path("/tts/card", c -> {
            attempt(st, c, "card", c.q("venderOrderId"), c.q("amount"), c.q("cardNo"));
            JSONObject r = Server.sightStatus(11, "银行卡支付未完成：未扣款，订单仍待支付");
            r.put("flag", false);
            r.put("status", "1");
            r.put("statusmsg", "银行卡支付未完成：未扣款，订单仍待支付");
            return r;
        });
        s.path("/tts/balance", c -> {
            attempt(st, c, "balance", c.q("orderNo"), c.q("amount"), null);
            JSONObject r = Server.sightStatus(11, "余额支付未完成：余额未扣除，订单仍待支付");
            r.put("statusmsg", "余额支付未完成：余额未扣除，订单仍待支付");
            return r;
        });
        s.path("/tts/recharge", c -> {
            JSONObject a = attempt(st, c, "recharge", c.q("orderNo"), c.q("amount"), c.q("cardNo"));
            a.put("serialNumber", "R" + st.nextId());
            synchronized (st) {
                st.array("payRecharges").add(a);
            }
            JSONObject r = Server.sightStatus(2, "充值处理中，请稍后查询结果");
            r.put("serialNumber", a.getString("serialNumber"));
            return r;
        });
        // The pages handed out (bank and Alipay web pay, the account agreement).
        s.path("/tts/wap", c -> page(c, "网上支付暂不可用：未扣款，订单仍待支付。"));
        s.path("/tts/agreement", c -> page(c, "示例网个人账户服务协议：交易密码用于账户余额支付，请妥善保管。"));

        // A hotel booking guaranteed by a card (hOrderBook, sent to the pre-book reply's bookOrderUrl): not taken.
        s.path("/hotel/book", c -> {
            JSONObject b = JSON.parseObject(c.q("b")), v = b.getJSONObject("vouchParam");
            JSONObject g = new JSONObject();
            g.put("hotelName", b.getString("hotelName"));
            g.put("amount", b.getString("totalVouchMoney"));
            g.put("bank", v == null ? null : v.getString("vouchBank"));
            g.put("card", v == null ? null : last4(v.getString("bankCardNo")));
            g.put("cardType", v == null ? null : v.getString("cardType"));
            g.put("vouched", false);
            synchronized (st) {
                st.array("payVouches").add(g);
            }
            return Server.frame(JSON.toJSONString(Server.sightStatus(1, "信用卡担保未完成：未扣款，订单未确认")));
        });

        // The app's order payment: the Alipay order for the secure-pay client (payType 1) or its web page.
        s.path("/pay/prepay", c -> {
            JSONObject req = c.json(), o = BuyApi.order(st, c, req.getString("oid"));
            if (o == null) {
                return c.user == null ? Server.needLogin(c) : Server.fail(404, "订单不存在");
            }
            if (o.getIntValue("status") != BuyApi.WAIT_PAY) {
                return o.getIntValue("status") == BuyApi.CANCEL ? Server.fail(400, "该订单不能支付") : Server.fail(90015, "该订单已经被支付了");
            }
            String oid = o.getString("oid");
            JSONObject d = new JSONObject();
            d.put("payUrl", req.getIntValue("payType") == 1
                    ? "out_trade_no=\"" + oid + "\"&subject=\"" + o.getString("productId") + "\"&total_fee=\"" + o.getIntValue("amount") + "\""
                    : BuyApi.T + "/pay/alipay?oid=" + oid);
            return Server.ok(d);
        });
        s.path("/pay/alipay", c -> page(c, "支付宝网页支付暂不可用：未扣款，订单仍待付款。"));
    }

    /** The balance account as a pay method of an unpaid ticket order (SightOrderApi.payInfo). */
    static JSONObject accountPayInfo(Store st, Server.Call c) {
        JSONObject in = new JSONObject(), acc = new JSONObject();
        in.put("venderId", ACCOUNT_VENDER);
        in.put("payType", "INQR");
        in.put("name", "账户余额");
        in.put("payUrl", TTS + "/balance");
        acc.put("internalList", new JSONArray(java.util.Collections.singletonList(in)));
        acc.put("menu", "账户余额支付");
        acc.put("menuSuffix", "余额不足时可先充值");
        acc.put("warmTip", "需支付密码和短信验证码");
        JSONObject a = c.user == null ? null : st.find("payAccounts", "userId", c.user.userId);
        acc.put("balance", a == null ? 0 : a.getDoubleValue("balance"));
        return acc;
    }

    /** The logged-in user's balance account (a new one is empty and has no pay password). */
    static JSONObject account(Store st, Store.User u) {
        synchronized (st) {
            JSONObject a = st.find("payAccounts", "userId", u.userId);
            if (a == null) {
                a = new JSONObject();
                a.put("userId", u.userId);
                a.put("balance", 0);
                st.array("payAccounts").add(a);
            }
            return a;
        }
    }

    /** A ticket order that the caller may pay: made without a login, or the caller's. */
    static JSONObject ticketOrder(Store st, Server.Call c, String orderId) {
        JSONObject o = st.find(SightOrderApi.ORDERS, "orderId", orderId);
        Integer owner = o == null ? null : o.getInteger("userId");
        return o != null && (owner == null || c.user != null && owner == c.user.userId) ? o : null;
    }

    /** One payment attempt as the billing stand-in keeps it: never paid. */
    static JSONObject attempt(Store st, Server.Call c, String kind, String order, String amount, String cardNo) {
        JSONObject a = new JSONObject();
        a.put("kind", kind);
        a.put("order", order);
        a.put("amount", amount);
        a.put("userId", c.user == null ? null : c.user.userId);
        a.put("card", last4(cardNo));
        a.put("paid", false);
        synchronized (st) {
            st.array("payAttempts").add(a);
        }
        return a;
    }

    static String last4(String cardNo) {
        return cardNo == null || cardNo.length() < 4 ? null : cardNo.substring(cardNo.length() - 4);
    }

    static JSONObject field(String title) {
        JSONObject f = new JSONObject();
        f.put("title", title);
        f.put("valid", true);
        return f;
    }

    static String page(Server.Call c, String text) {
        c.contentType = "text/html; charset=utf-8";
        return "<html><head><meta charset=\"utf-8\"></head><body><p>" + text + "</p></body></html>";
    }
}
