/*
 * Acts as the one shared hub between screens, the HTTP channel and the local message store. Most
 * public methods build a request URL, plus a JSON body where needed, and hand it to the channel's
 * sendShortMsg with the caller's IUIBack, so results arrive later through that callback. Polled
 * results come back through disposeMsg. It clears the per-poll flags, lets refreshMsgStore parse
 * the messages, queue acks and save them ordered by message id, then fans each category out to
 * every registered IPushMsg listener. Unread counts for private messages and orders are kept here
 * and combined by isShowRD. The constructor runs init on the shared instance, and that wiring of
 * the store, data center and channel must be done before any request method is used.
 */
package com.vallalia.dangdi.msg;

import android.content.Context;
import android.os.Handler;

import com.vallalia.dangdi.QunarApp;
import com.vallalia.dangdi.bean.Ack;
import com.vallalia.dangdi.bean.AtoMsgPri;
import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.bean.DOrder;
import com.vallalia.dangdi.bean.MsgSend;
import com.vallalia.dangdi.channel.Channel;
import com.vallalia.dangdi.channel.HttpTask;
import com.vallalia.dangdi.channel.IHttpChannel;
import com.vallalia.dangdi.db.MsgSaver;
import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.user.CityData;
import com.vallalia.sight.utils.QLog;
import com.vallalia.dangdi.util.QSharePref;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */
public final class MsgCenter implements IMsgCenter {

	/**
	 * 推送消息类型
	 */
	public static final int PRIVATE_STATUS_CHANGE = -9;
	/**
	 * Stored as the category of incoming private messages, and passed as the fromId when init
	 * reads the starting unread count.
	 */
	public static final int CUSTOMER_MESSAGER = -1;
	public static final int NOT_READ = 0;
	public static final int READED = 1;
	/**
	 * Stored as the category of incoming notice messages (poll type 3) in place of their raw type.
	 */
	public static final int NOTIFY_MESSAGER = -2; // 平台消息
	/**
	 * Listener type used when a poll carries messages whose type is not 1, 3 or 6.
	 */
	public static final int UNKNOWN = -10;

	/**
	 * 消息发送状态
	 */
	public static final int SUCCESS = 1; // 收发成功
	public static final int SENDING = 0; // 正在发
	public static final int FAIL = 2; // 收发失败

	/**
	 * Ack type given to outgoing private messages that saveMyPriMsg stores locally.
	 */
	public static final int MY_PRIVATE_MESSAGE = 1; // 发送的私信消息

	/**
	 * Poll message type for notices; also the type handed to listeners together with the notice
	 * text.
	 */
	public static final int NOTIFY = 3; // 通告推送

	/**
	 * Poll message type for private messages and the listener type pushed when any arrive; it has
	 * the same value 1 as MY_PRIVATE_MESSAGE.
	 */
	public static final int PRIVATE = 1; // 私信

	/**
	 * 数据
	 */
	public static final int SYSTEM = 5; // 系统消息
	/**
	 * Poll message type whose content and optional extInfo are gathered into apnParaArray; also
	 * the listener type for that batch.
	 */
	public static final int PUSH = 6; // 推送消息
	public static final int ZIXUN = 7; // 产品与咨询
	public static final int LIUYANBAN = 8; // 御刀人的留言板
	public static final int DANGDIREN = 9; // 御刀人的印象

	/**
	 * 单例
	 */
	public static MsgCenter it = new MsgCenter();

	/**
	 * Guard for init; it is set to true before the setup steps run, so later calls return at once.
	 */
	public boolean init = false;

	/**
	 * Last key that saveMyPriMsg used as id, sequence and time, kept so that a repeated key can be
	 * moved forward by one.
	 */
	private Long lastMsgTime = 0l;

	/**
	 * Runs when the static singleton is created on first use of the class, so the first access to
	 * it performs the whole setup.
	 */
	private MsgCenter() {
		init(QunarApp.context());
	}

	/**
	 * Receives acks for polled messages and read receipts; created in init and also handed to the
	 * channel, so both share one instance.
	 */
	private DataCenter postData;

	/**
	 * Null until init runs; every request method goes through it.
	 */
	IHttpChannel httpChannel;

	/**
	 * Created once in init; getCityData returns this instance.
	 */
	private CityData cityData;

	/**
	 * Listeners fed by push; registCallback skips an entry that equals one already present.
	 */
	List<IPushMsg> pushCallback = new ArrayList<IPushMsg>();

	/**
	 * 将推送的消息通知出去
	 */
	final void push(int type, String msg) {
		// Each listener receives the same type and payload in registration order, and null entries
		// are skipped.
		for (IPushMsg msgCallback : pushCallback) {
			if (msgCallback != null) {
				msgCallback.refresh(type, msg);
			}
		}
	}

	/**
	 * Content of the last part of the last notice in the current poll; passed to listeners with
	 * NOTIFY.
	 */
	private String nofityContent;

	/**
	 * Built up per poll from type-6 messages as objects holding the full content array and any
	 * extInfo; disposeMsg sets it to null before each poll.
	 */
	private JSONArray apnParaArray;

	/**
	 * Built up per poll from messages of other types, holding only their content arrays;
	 * disposeMsg sets it to null before each poll.
	 */
	private JSONArray unknownArray;

	/**
	 * Flags set by refreshMsgStore and read by disposeMsg to decide which listener types to fire.
	 */
	private boolean havePri = false;

	private boolean haveNotify = false;

	private boolean havePush = false;

	/**
	 * Set for messages of any type other than 1, 3 or 6; disposeMsg also requires unknownArray to
	 * be non-null before it pushes UNKNOWN.
	 */
	private boolean haveUnknown = false;

	/**
	 * 处理轮询消息
	 * 
	 * @param ret
	 */

	private void refreshMsgStore(ChannelRet ret) throws JSONException {
		// A failed channel status, or a null or empty body, leaves every flag and array as
		// disposeMsg set them, so no listener fires.
		if (ret.getStat() != 0 || ret.getInfo() == null || ret.getInfo().length() == 0) {
			return;
		}
		JSONObject json = new JSONObject(ret.getInfo());
		// getBoolean throws JSONException when "status" is absent; disposeMsg catches it, so
		// nothing is saved for that poll.
		boolean status = json.getBoolean("status");
		if (!status) {
			return;
		}
		List<AtoMsgPri> msgPriList = new ArrayList<AtoMsgPri>();

		JSONObject jresult = json.getJSONObject("result");
		JSONArray jMsgs = jresult.getJSONArray("msgs");
		// The base is the current time in ms and it is raised once per message before use, so
		// messages in a batch get strictly increasing local sequences. With a base of 1000 the
		// first message gets 1001 and the second 1002. All content parts of one message share a
		// value.
		Long sequence = System.currentTimeMillis();
		for (int y = 0; y < jMsgs.length(); y++) {
			JSONObject jvalue = jMsgs.getJSONObject(y);
			int type = jvalue.getInt("type");
			// optInt and optLong give 0 when a key is missing, while type, fromname and content
			// use get and throw, which aborts the whole batch.
			int from = jvalue.optInt("from");
			int to = jvalue.optInt("to");
			Long id = jvalue.optLong("id");
			Long time = jvalue.optLong("time");
			int fromType = jvalue.optInt("fromType");

			sequence++;

			String fromName = jvalue.getString("fromname");
			JSONArray jcontents = jvalue.getJSONArray("content");

			// After the inner loop this holds the last part's text, which is what a notice passes
			// on.
			String content = null;

			for (int z = 0; z < jcontents.length(); z++) {

				JSONObject contentJson = jcontents.getJSONObject(z);
				String contentType = contentJson.getString("type");
				content = contentJson.getString("c");

				// One Ack is built and queued for each content part, with the same type, from, to
				// and id, so a message with three parts queues three identical acks.
				Ack ack = new Ack(type, from, to, id);

				postData.ack(ack);
				AtoMsgPri msgPri = null;
				if (PRIVATE == type) { // 私信
					// Records the sender's fromType so that sequenceRead can report it later for
					// this sender id.
					QSharePref.setIdType(from, fromType);
					msgPri = new AtoMsgPri(ack, sequence, time, fromName, contentType, content, CUSTOMER_MESSAGER, 0);
				} else if (NOTIFY == type) { // 通知消息
					msgPri = new AtoMsgPri(ack, sequence, time, fromName, contentType, content, NOTIFY_MESSAGER, 0);
				} else {
					msgPri = new AtoMsgPri(ack, sequence, time, fromName, contentType, content, type, 0);
				}
				// Insertion by ascending msgId. A message whose id is already in the list is
				// dropped, so for multi-part messages only the first part is kept. For ids [5, 9]
				// and a new id 7: at j=0, 5<7 and it is not the last, so the loop continues; at
				// j=1, 9>7, so it is inserted there, giving [5, 7, 9]. A new id 12 reaches the
				// last entry with 9<12 and is appended.
				if (msgPriList.size() != 0) {

					for (int j = 0; j < msgPriList.size(); j++) {
						Long dbMsgId = ((AtoMsgPri) msgPriList.get(j)).getAck().msgId;
						if (dbMsgId.equals(msgPri.getAck().msgId)) {
							break;
						} else {
							if (dbMsgId < msgPri.getAck().msgId) {
								if (j == msgPriList.size() - 1) {
									msgPriList.add(msgPri);
									break;
								}
								continue;
							}
							if (dbMsgId > msgPri.getAck().msgId) {
								msgPriList.add(j, msgPri);
								break;
							}
						}
					}
				} else {
					msgPriList.add(msgPri);
				}
			}
			// The literals 1, 3 and 6 match PRIVATE, NOTIFY and PUSH. The flags are set once per
			// message, after all of its parts are handled.
			if (1 == type) {
				havePri = true;
			} else if (3 == type) {
				haveNotify = true;
				// Each later notice in the same poll overwrites this, so listeners only see the
				// last one.
				nofityContent = content;
			} else if (6 == type) {
				if (apnParaArray == null) {
					apnParaArray = new JSONArray();
				}
				JSONObject newJ = new JSONObject();
				// Stores the full content array, not only the last part's text.
				newJ.put("content", jcontents);
				JSONObject apnPara = jvalue.optJSONObject("extInfo");
				if (apnPara != null) {
					newJ.put("extInfo", apnPara);
				}
				apnParaArray.put(newJ);
				havePush = true;
			} else {
				if (unknownArray == null) {
					unknownArray = new JSONArray();
				}
				JSONObject newJ = new JSONObject();
				newJ.put("content", jcontents);
				unknownArray.put(newJ);
				haveUnknown = true;
			}

		}
		// Saving starts only after every message has parsed, so a JSONException part way through
		// stores nothing from the batch, although acks already queued stay queued. Each write to
		// MsgSaver in this class is preceded by this call.
		httpChannel.beginDbTranIfNeed();
		for (AtoMsgPri msgPri : msgPriList) {
			MsgSaver.it.insertPriNotifyMsg(msgPri);
		}
	}

	/**
	 * 取消收藏
	 * 
	 * @param url
	 * @param callback
	 */
	public void CancelFav(String url, IUIBack callback) {
		// The caller supplies the complete URL; no body is sent.
		httpChannel.sendShortMsg(url, callback);
	}

	/**
	 * 取消订单
	 * 
	 * @param url
	 * @param callback
	 */
	public void CancelOrder(String url, long orderid, IUIBack callback) {
		// Sends the order id as the JSON body {"oid": orderid}. Within this method the local byte
		// array named postData hides the DataCenter field of the same name.
		JSONObject jo = new JSONObject();
		try {
			jo.put("oid", orderid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// String.getBytes() uses the platform default charset, which is UTF-8 on Android; the
		// other JSON bodies are encoded the same way.
		byte[] postData = jo.toString().getBytes();
		httpChannel.sendShortMsg(url, postData, callback);
	}

	/**
	 * The id is appended without URL encoding, so callers must pass values that are already
	 * URL-safe.
	 */
	public void GetGoodDetail(String goodid, IUIBack callback) {// 商品详情
		StringBuilder url = new StringBuilder("http://client.tripguide.example/goods/detail.json");
		url.append("?id=").append(goodid);
		httpChannel.sendShortMsg(url.toString(), callback);
	}

	/**
	 * Builds the query string id, oid and version in that order, with none of the values encoded.
	 */
	public void GetOrderGoodDetail(String orderId, String goodid, String version, IUIBack callback) {// 订单内的商品详情
		StringBuilder url = new StringBuilder("http://client.tripguide.example/goods/snapshot.json");
		url.append("?id=").append(goodid).append("&").append("oid=").append(orderId).append("&").append("version=")
				.append(version);
		httpChannel.sendShortMsg(url.toString(), callback);
	}

	/**
	 * 收藏
	 * 
	 * @param string
	 * @param callback
	 */
	public void SendFavRequest(String string, IUIBack callback) {// 收藏商品
		// Sends the product id as a query parameter, not as a body.
		StringBuffer sb = new StringBuffer("http://client.tripguide.example/goods/collect");
		sb.append("?productId=").append(string);
		httpChannel.sendShortMsg(sb.toString(), callback);
	}

	public void SendUnFavRequest(String string, IUIBack callback) { // 取消收藏商品
		StringBuffer sb = new StringBuffer("http://client.tripguide.example/goods/uncollect");
		sb.append("?productId=").append(string);
		httpChannel.sendShortMsg(sb.toString(), callback);
	}

	/**
	 * 修改密码
	 * 
	 * @param oldpassword
	 * @param newpassword
	 * @param callback
	 */
	public void changePw(String oldpassword, String newpassword, IUIBack callback) {
		// Old and new passwords go in a JSON body sent to an HTTPS endpoint.
		JSONObject jo = new JSONObject();
		try {
			jo.put("oldPassword", oldpassword);
			jo.put("newPasswrod", newpassword);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] postData = jo.toString().getBytes();
		StringBuilder url = new StringBuilder("https://client.tripguide.example/user/update-passwd");
		httpChannel.sendShortMsg(url.toString(), postData, callback);
	}

	/**
	 * Builds the order body from the DOrder fields. Adult and child count and price pairs are
	 * added only when the count is above zero: with adultCount 2 and childCount 0, only adultCount
	 * and adultPrice are sent.
	 */
	public void confirmOrder(DOrder db, IUIBack callback) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("productId", db.pId);
			jo.put("productVersion", db.pVersion);
			jo.put("productName", db.pName);
			jo.put("name", db.contactName);
			jo.put("mobile", db.contactPhone);
			jo.put("userRemark", db.remark);
			jo.put("takeoffDate", db.orderDate);
			if (db.adultCount > 0) {
				jo.put("adultCount", db.adultCount);
				jo.put("adultPrice", db.adultPrice);
			}
			if (db.childCount > 0) {
				jo.put("childCount", db.childCount);
				jo.put("childPrice", db.childPrice);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		QLog.d("confirmOrder post --", jo.toString());
		byte[] postData = jo.toString().getBytes();
		// Stored back into db, so after this call the caller can read the same token that goes
		// into the query string; it is not part of the JSON body.
		db.token = Long.toString(System.currentTimeMillis()); // _order_token的参数是时间戳
		StringBuilder url = new StringBuilder("http://client.tripguide.example/order/confirm-order-body");
		url.append("?_order_token=").append(db.token);
		httpChannel.sendShortMsg(url.toString(), postData, callback);
	}

	/**
	 * 处理轮询信息，并分发
	 * 
	 * @param ret
	 */
	@Override
	public void disposeMsg(ChannelRet ret) {

		// The flags and arrays are cleared before parsing so that results from the previous poll
		// are not sent to listeners again.
		try {
			haveNotify = false;
			havePri = false;
			havePush = false;
			apnParaArray = null;
			unknownArray = null;
			refreshMsgStore(ret);
			// Notices and push messages set the order unread count to 1 instead of adding to it.
			if (haveNotify) {
				MsgCenter.it.setUnreadOrder(1);
				push(NOTIFY, nofityContent);
			}
			if (havePri) {
				MsgCenter.it.setUnreadPri(1);
				push(PRIVATE, null);
			}
			if (havePush) {// 推送消息
				MsgCenter.it.setUnreadOrder(1);
				// Listeners receive the collected type-6 entries as JSON array text.
				push(PUSH, apnParaArray.toString());
			}
			if (haveUnknown) {
				if (unknownArray != null) {
					push(UNKNOWN, unknownArray.toString());
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after the try block, so the raw status and body are logged even when parsing threw.
		QLog.d("Dispose Msg --", ret.getStat() + " " + ret.getInfo());

	}

	/**
	 * @param callback
	 */
	public void getCites(IUIBack callback) {
		StringBuilder url = new StringBuilder("http://client.tripguide.example/other/hotcity-list2");
		httpChannel.sendShortMsg(url.toString(), callback);
	}

	public CityData getCityData() {
		return cityData;
	}

	/**
	 * A score of 0 leaves out the score filter and a pageNumber of 0 leaves out pageNum; score 4
	 * with page 2 adds "&score=4&pageNum=2" after the itemId.
	 */
	public void getCommentList(String itemId, int score, IUIBack callback, int pageNumber) {
		StringBuilder url = new StringBuilder("http://client.tripguide.example/rate/list?itemId=" + itemId);
		if (score != 0) {
			url.append("&score=").append(String.valueOf(score));
		}
		if (pageNumber == 0) {
			httpChannel.sendShortMsg(url.toString(), callback);
		} else {
			url.append("&pageNum=").append(pageNumber);
			httpChannel.sendShortMsg(url.toString(), callback);
		}
	}

	/**
	 * The URL comes fully built from the caller.
	 */
	public void getGoodsList(String url, IUIBack callback) {
		httpChannel.sendShortMsg(url, callback);
	}

	/**
	 * When the read flag is set it goes first, followed by "&". A lastid of 0 asks for the first
	 * page, and any other value is sent as lastId for paging.
	 */
	public void getImpressDetailList(long pid, IUIBack callback, long lastid, boolean updataData2Read) {
		StringBuilder url = new StringBuilder("http://client.tripguide.example/ugc/impress-reply/list?");
		if (updataData2Read == true) {
			url.append("updateData2Read=true").append("&");
		}
		if (lastid == 0) {
			url.append("pid=").append(pid);
			httpChannel.sendShortMsg(url.toString(), callback);
		} else {
			url.append("pid=").append(pid).append("&").append("lastId=").append(lastid);
			httpChannel.sendShortMsg(url.toString(), callback);
		}
	}

	public void getImpressList(int cityId, IUIBack callback, long lastId) {

		// Widening and then masking with 0xFFFFFFFF reads the int as unsigned: -1 becomes
		// 4294967295, and positive ids are unchanged.
		long id = cityId;
		id &= 0xFFFFFFFFL;
		StringBuilder url = new StringBuilder("http://client.tripguide.example/ugc/impress/list?");
		if (lastId != 0) {
			url.append("cityId=").append(id).append("&").append("lastId=").append(lastId);
			httpChannel.sendShortMsg(url.toString(), callback);
		} else {
			url.append("cityId=").append(id);
			httpChannel.sendShortMsg(url.toString(), callback);
		}
	}

	/**
	 * 首页数据集合
	 * 
	 * @param callback
	 */
	public void getIndexData(int cityID, IUIBack callback) {
		StringBuilder url;
		// An id of 0 or less leaves out the cityid parameter.
		if (cityID > 0) {
			url = new StringBuilder("http://client.tripguide.example/other/homepage?cityid=").append(cityID);
		} else {
			url = new StringBuilder("http://client.tripguide.example/other/homepage");
		}
		httpChannel.sendShortMsg(url.toString(), callback);
	}

	/**
	 * 首页24小时案例
	 * 
	 * @param callback
	 */
	public void getIndexDate24(int id, IUIBack callback) {
		// The id is always appended, even when it is 0 or negative.
		StringBuilder url = new StringBuilder("http://client.tripguide.example/prod/select-v2?cityId=" + id);
		httpChannel.sendShortMsg(url.toString(), callback);
	}

	public void getLoginInfo(IUIBack callback) {
		StringBuilder url = new StringBuilder("http://client.tripguide.example/user/login-info");
		httpChannel.sendShortMsg(url.toString(), callback);
	}

	/**
	 * A lastId of 0 gets the newest page, and any other value is sent as lastId; the list methods
	 * below follow the same pattern.
	 */
	public void getMyMessageList(IUIBack callback, long lastId) {
		if (lastId == 0) {
			StringBuilder url = new StringBuilder("http://client.tripguide.example/user/msgs");
			httpChannel.sendShortMsg(url.toString(), callback);
		} else {
			StringBuilder url = new StringBuilder("http://client.tripguide.example/user/msgs?lastId=").append(lastId);
			httpChannel.sendShortMsg(url.toString(), callback);
		}
	}

	public void getMyRecieveImpressList(IUIBack callback, long lastId) {
		if (lastId == 0) {
			StringBuilder url = new StringBuilder(
					"http://client.tripguide.example/ugc/impress-reply/list?received=true");
			httpChannel.sendShortMsg(url.toString(), callback);
		} else {
			StringBuilder url = new StringBuilder(
					"http://client.tripguide.example/ugc/impress-reply/list?received=true&lastId=").append(lastId);
			httpChannel.sendShortMsg(url.toString(), callback);
		}
	}

	public void getMySendImpressList(IUIBack callback, long lastId) {
		if (lastId == 0) {
			StringBuilder url = new StringBuilder("http://client.tripguide.example/ugc/impress/list?self=true");
			httpChannel.sendShortMsg(url.toString(), callback);
		} else {
			StringBuilder url = new StringBuilder("http://client.tripguide.example/ugc/impress/list?self=true&lastId=")
					.append(lastId);
			httpChannel.sendShortMsg(url.toString(), callback);
		}
	}

	public void getMyZixunList(IUIBack callback, long lastId) {
		if (lastId == 0) {
			StringBuilder url = new StringBuilder("http://client.tripguide.example/ugc/supplier-msg/list?self=true");
			httpChannel.sendShortMsg(url.toString(), callback);
		} else {
			StringBuilder url = new StringBuilder(
					"http://client.tripguide.example/ugc/supplier-msg/list?self=true&lastId=").append(lastId);
			httpChannel.sendShortMsg(url.toString(), callback);
		}
	}

	public void getOrderDetail(long orderid, IUIBack callback) {
		StringBuilder url = new StringBuilder("http://client.tripguide.example/pay/order/detail?oid=");
		url.append(orderid);
		httpChannel.sendShortMsg(url.toString(), callback);
	}

	/**
	 * Sends the user id as the uid query parameter.
	 */
	public void getOtherInfo(int uid, IUIBack callback) {
		StringBuilder url = new StringBuilder("http://client.tripguide.example/user/user-head-ext?uid=").append(String
				.valueOf(uid));
		httpChannel.sendShortMsg(url.toString(), callback);
	}

	/**
	 * 首页位置列表
	 * 
	 * @param callback
	 */
	public void getPosition(IUIBack callback) {
		StringBuilder url = new StringBuilder("http://client.tripguide.example/prod/location");
		httpChannel.sendShortMsg(url.toString(), callback);
	}

	public void getProductPrices(long productId, IUIBack callback) {
		StringBuilder url = new StringBuilder("http://client.tripguide.example/order/edit-order.json?productId=");
		url.append(productId);
		httpChannel.sendShortMsg(url.toString(), callback);
	}

	public void getSuggestion(int cityid, String query, IUIBack callback) {
		// The query is URL-encoded as UTF-8. Since UTF-8 is always supported the catch is not
		// expected to run, and if it did, the unformatted template would be sent.
		String url = "http://client.tripguide.example/suggestion?cityId=%d&q=%s";
		try {
			url = String.format("http://client.tripguide.example/suggestion?cityId=%d&q=%s", cityid,
					URLEncoder.encode(query, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpChannel.sendShortMsg(url, callback);
	}

	public void getTopic(String url, IUIBack callback) {
		httpChannel.sendShortMsg(url, callback);
	}

	/**
	 * Delegates to MsgSaver; init uses it with CUSTOMER_MESSAGER to set the starting unreadPri.
	 */
	public int getUnreadPriMsg(int fromId) {
		return MsgSaver.it.getUnreadMsg(fromId);
	}

	public void getUserCollections(IUIBack callback) {
		StringBuilder url = new StringBuilder("http://client.tripguide.example/goods/col-list-json");
		httpChannel.sendShortMsg(url.toString(), callback);
	}

	public void getUserInfo(IUIBack callback) {
		StringBuilder url = new StringBuilder("http://client.tripguide.example/user/info");
		httpChannel.sendShortMsg(url.toString(), callback);
	}

	public void getUserOrder2Sum(IUIBack callback) {
		StringBuilder url = new StringBuilder("http://client.tripguide.example/user/order2-sum");
		httpChannel.sendShortMsg(url.toString(), callback);
	}

	public void getUserOrderSum(IUIBack callback) {
		StringBuilder url = new StringBuilder("http://client.tripguide.example/user/order-sum");
		httpChannel.sendShortMsg(url.toString(), callback);
	}

	/**
	 * The order list type goes into the query without checking.
	 */
	public void getUserOrders(int type, IUIBack callback) {
		StringBuilder url = new StringBuilder("http://client.tripguide.example/pay/user/order-list?type=");
		url.append(type);
		httpChannel.sendShortMsg(url.toString(), callback);
	}

	/**
	 * Sends the phone number as a JSON body to request a password-reset code.
	 */
	public void getVercode(String phone, IUIBack callback) {
		JSONObject jo = new JSONObject();
		StringBuilder url = new StringBuilder("http://client.tripguide.example/user/resetpwd-getvcode");
		try {
			jo.put("mobile", phone);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] postData = jo.toString().getBytes();
		httpChannel.sendShortMsg(url.toString(), postData, callback);
	}

	/**
	 * Same URL layout as getImpressDetailList, but for the reply list of one consultation thread.
	 */
	public void getZixunDetailList(long pid, IUIBack callback, long lastid, boolean updateData2Read) {
		StringBuilder url = new StringBuilder("http://client.tripguide.example/ugc/supplier-msg-reply/list?");
		if (updateData2Read == true) {
			url.append("updateData2Read=true").append("&");
		}
		if (lastid == 0) {
			url.append("pid=").append(pid);
			httpChannel.sendShortMsg(url.toString(), callback);
		} else {
			url.append("pid=").append(pid).append("&").append("lastId=").append(lastid);
			httpChannel.sendShortMsg(url.toString(), callback);
		}
	}

	public void getZixunList(String productId, IUIBack callback, long lastId) {
		// parseLong throws NumberFormatException for a non-numeric id, and the mask keeps only the
		// low 32 bits.
		long id = Long.parseLong(productId);
		id &= 0xFFFFFFFFL;
		StringBuilder url = new StringBuilder("http://client.tripguide.example/ugc/supplier-msg/list?");
		if (lastId != 0) {
			url.append("productId=").append(id).append("&").append("lastId=").append(lastId);
			httpChannel.sendShortMsg(url.toString(), callback);
		} else {
			url.append("productId=").append(id);
			httpChannel.sendShortMsg(url.toString(), callback);
		}
	}

	/**
	 * bankId is sent only when positive, and payType only when it is 1 or 2. goPay(7, 0, 3) posts
	 * {"oid":7}.
	 */
	public void goPay(long oid, int bankId, int payType, IUIBack callback) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("oid", oid);
			if (bankId > 0) {
				jo.put("bankId", bankId);
			}
			if (payType == 1 || payType == 2) {
				jo.put("payType", payType);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] postData = jo.toString().getBytes();
		StringBuilder url = new StringBuilder("http://client.tripguide.example/pay/prepay");
		httpChannel.sendShortMsg(url.toString(), postData, callback);
	}

	public void goPayRefund(long oid, String reason, IUIBack callback) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("oid", oid);
			jo.put("reason", reason);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] postData = jo.toString().getBytes();
		StringBuilder url = new StringBuilder("http://client.tripguide.example/pay/refund");
		httpChannel.sendShortMsg(url.toString(), postData, callback);
	}

	/**
	 * Order matters here. The account is loaded first, the store is initialised before the unread
	 * count is read from it, and DataCenter is created before the channel is given it. The channel
	 * gets this instance for polled results, and only then is the push channel started.
	 */
	public void init(Context context) {

		if (init == true) {
			return;
		}
		init = true;

		Account.loadLocalUserInfo();

		MsgSaver.it.init(context);
		unreadPri = getUnreadPriMsg(CUSTOMER_MESSAGER);

		postData = new DataCenter();
		cityData = new CityData();

		httpChannel = new Channel(context);
		httpChannel.setMsgCenter(this);
		httpChannel.setDataCenter(postData);
		httpChannel.initPushChannel("http://push.tripguide.example/msg");

	}

	/**
	 * 底栏的小红点是否显示
	 * 
	 * @return
	 */
	public boolean isShowRD() {
		// Shows the dot when either count is positive; unreadOrder 0 and unreadPri 1 gives true.
		return (unreadOrder + unreadPri) > 0;
	}

	/**
	 * Reads from the store and logs each message before returning the list.
	 */
	public List<AtoMsgPri> loadPriMsgsAfterTime(long time, int fromId) {
		List<AtoMsgPri> msgList = MsgSaver.it.getMsgPriAfterTime(time, fromId);
		for (AtoMsgPri m : msgList) {
			QLog.d("loadPriMsgsAfterTime --", m.toString());
		}
		return msgList;
	}

	public List<AtoMsgPri> loadPriMsgsBeforeTime(int limit, long beforeTime, int fromId) {
		// Note that the store method takes its arguments in the order fromId, beforeTime, limit,
		// unlike this method's own order.
		List<AtoMsgPri> msgList = MsgSaver.it.loadPriMsgsBeforeTime(fromId, beforeTime, limit);
		for (AtoMsgPri m : msgList) {
			QLog.d("loadPriMsgsBeforeTime --", m.toString());
		}
		return msgList;
	}

	/**
	 * Phone and password go in a JSON body to an HTTPS endpoint.
	 */
	public void login(String phone, String password, IUIBack callback) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("mobile", phone);
			jo.put("password", password);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] postData = jo.toString().getBytes();
		StringBuilder url = new StringBuilder("https://client.tripguide.example/user/login");
		httpChannel.sendShortMsg(url.toString(), postData, callback);
	}

	/**
	 * Second step of code login: sends the phone with the code under "vcode".
	 */
	public void quickLogin(String phone, String code, IUIBack callback) {
		JSONObject jo = new JSONObject();

		try {
			jo.put("mobile", phone);
			jo.put("vcode", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] postData = jo.toString().getBytes();
		StringBuilder url = new StringBuilder("http://client.tripguide.example/user/logincode-verify");
		httpChannel.sendShortMsg(url.toString(), postData, callback);
	}

	/**
	 * First step of code login: asks for a code to be sent for the given phone.
	 */
	public void quickLoginGetVer(String phone, IUIBack callback) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("mobile", phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] postData = jo.toString().getBytes();
		StringBuilder url = new StringBuilder("http://client.tripguide.example/user/logincode");
		httpChannel.sendShortMsg(url.toString(), postData, callback);
	}

	/**
	 * 已读
	 */
	public void readNotifyMsg() {
		// The store marks notices as read and returns their acks. An empty or null list returns
		// early, so no read receipt is sent.
		httpChannel.beginDbTranIfNeed();
		List<Ack> acks = MsgSaver.it.readNotifyMsg();
		if (acks == null || acks.size() == 0) {
			return;
		}
		// 已读回执
		postData.readMsgs(acks);

	}

	/**
	 * 已读
	 * 
	 * @param fromId
	 */
	public void readUserPriMsg(int fromId) {
		// Same as readNotifyMsg, but only for messages from one sender.
		httpChannel.beginDbTranIfNeed();
		List<Ack> acks = MsgSaver.it.readUserPriMsg(fromId);
		if (acks == null || acks.size() == 0) {
			return;
		}
		// 已读回执
		postData.readMsgs(acks);

	}

	/**
	 * 刷新未读信息
	 */
	public void refreshUnread() {
		// 刷新消息、订单总数;
		MsgCenter.it.getUserOrder2Sum(new IUIBack() {
			@Override
			public void callback(ChannelRet ret) {
				// Accepts the answer only when the channel status is 0, "ret" is true and errcode
				// is 200. It then copies the user name, nick name and image URL into Account.user.
				QLog.d("refreshUnread --", ret.getInfo());
				if (ret.getStat() == 0) {
					try {
						JSONObject jo = new JSONObject(ret.getInfo());
						boolean ret1 = jo.getBoolean("ret");
						if (ret1 && jo.getInt("errcode") == 200) {
							JSONObject data = jo.getJSONObject("data");
							String userName = data.getString("userName");
							String nickName = data.getString("nickName");
							String imgUrl = data.getString("imgUrl");
							Account.user.setName(userName);
							Account.user.setNickName(nickName);
							Account.user.setImgUrl(imgUrl);

							// These values are read and thrown away, but getInt still throws if
							// any is missing, and that skips the unread update below.
							data.getInt("waitingPaidNum");
							data.getInt("waitingRatedNum");
							data.getInt("allNum");

							int impressBubNum = data.getInt("impressBubNum");
							int consultBubNum = data.getInt("consultBubNum");

							// 保存到未读消息中
							int unreadImpressCount = impressBubNum + consultBubNum;
							// Overwrites any value set by disposeMsg: impressBubNum 2 and
							// consultBubNum 3 gives unreadOrder 5.
							setUnreadOrder(unreadImpressCount);
							// 消息中图标刷新
							push(PRIVATE_STATUS_CHANGE, "");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	public void registCallback(IPushMsg callback) {
		// contains uses equals, so registering the same listener twice keeps a single entry.
		if (!pushCallback.contains(callback)) {
			pushCallback.add(callback);
		}
	}

	/**
	 * Posts the same body as sendPriMsg but does not store a new local copy. The response goes to
	 * a PriSendCallback that holds the key, this singleton and the listener.
	 */
	public void resendPriMsg(int to, String content, long msgKey, String jsonStr, String subType,
			String originSubType, IPushMsg callback) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("toid", to);
			jo.put("msgkey", Long.toString(msgKey));
			jo.put("content", jsonStr);
			jo.put("originDesc", subType);
			jo.put("originSubType", originSubType);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		byte[] postData = jo.toString().getBytes();
		StringBuilder url = new StringBuilder("http://client.tripguide.example/user/send-pm");
		httpChannel.sendShortMsg(url.toString(), postData, new PriSendCallback(msgKey, it, callback));

	}

	/**
	 * Sends phone, code and new password together to the HTTPS reset endpoint.
	 */
	public void resetPw(String phone, String newPassword, String vcode, IUIBack callback) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("mobile", phone);
			jo.put("vcode", vcode);
			jo.put("password", newPassword);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] postData = jo.toString().getBytes();
		StringBuilder url = new StringBuilder("https://client.tripguide.example/user/resetpwd");
		httpChannel.sendShortMsg(url.toString(), postData, callback);
	}

	/**
	 * If two calls arrive with key 5000, the first stores 5000 and the second 5001, so the second
	 * still gets its own id and time.
	 */
	public void saveMyPriMsg(MsgSend msg, Long msgKey, String subType) {
		// 与上一条消息时间相同时顺延1，保证时间不重复
		if (msgKey != null && msgKey.equals(lastMsgTime)) {
			lastMsgTime++;
		} else {
			lastMsgTime = msgKey;
		}
		// The id comes from the adjusted key, with the current user as sender and the recipient
		// from msg. The same value fills the sequence and time. Incoming messages use 0 in the
		// last AtoMsgPri position, while this uses 1.
		Ack ack = new Ack(MY_PRIVATE_MESSAGE, Account.user.getUid(), msg.getToId(), lastMsgTime);
		AtoMsgPri msgPri = new AtoMsgPri(ack, lastMsgTime, lastMsgTime, subType, "text", msg.getContent(), 0, 1);
		httpChannel.beginDbTranIfNeed();
		MsgSaver.it.insertPriNotifyMsg(msgPri);
	}

	/**
	 * Null strings and a sex of 0 are left out, so only the fields given are sent.
	 */
	public void saveUserNames(IUIBack callback, String nickName, String name, String phone, int sex) {
		JSONObject jo = new JSONObject();
		try {
			if (nickName != null) {
				jo.put("nickName", nickName);
			}
			if (name != null) {
				jo.put("contactName", name);
			}
			if (phone != null) {
				jo.put("contactTel", phone);
			}
			if (sex != 0) {
				jo.put("gender", sex);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] postData = jo.toString().getBytes();
		StringBuilder url = new StringBuilder("http://client.tripguide.example/user/update-name");
		httpChannel.sendShortMsg(url.toString(), postData, callback);
	}

	/**
	 * When the channel holds a CSRF token it is added as a query parameter; otherwise the same URL
	 * is used without it. The UGC post methods below follow the same pattern.
	 */
	public void sendComment(long orderId, String content, int score, IUIBack callback) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("orderId ", orderId);
			jo.put("content ", content);
			jo.put("score", score);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] postData = jo.toString().getBytes();
		if (HttpTask.getCsrfToken() != null) {
			StringBuilder url = new StringBuilder("http://client.tripguide.example/rate/comment-client?csrfToken=")
					.append(HttpTask.getCsrfToken()).append("");
			httpChannel.sendShortMsg(url.toString(), postData, callback);
		} else {
			StringBuilder url = new StringBuilder("http://client.tripguide.example/rate/comment-client");
			httpChannel.sendShortMsg(url.toString(), postData, callback);
		}
	}

	public void sendCommentReply(long pid, String content, IUIBack callback) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("pid  ", pid);
			jo.put("content ", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] postData = jo.toString().getBytes();
		if (HttpTask.getCsrfToken() != null) {
			StringBuilder url = new StringBuilder("http://client.tripguide.example/rate/reply-client?csrfToken=")
					.append(HttpTask.getCsrfToken()).append("");
			httpChannel.sendShortMsg(url.toString(), postData, callback);
		} else {
			StringBuilder url = new StringBuilder("http://client.tripguide.example/rate/reply-client");
			httpChannel.sendShortMsg(url.toString(), postData, callback);
		}
	}

	/**
	 * Each tag is added only when its flag is exactly 1. extMap is always sent, with an empty tag
	 * array when neither flag is 1.
	 */
	public void sendImpress(long cityId, IUIBack callback, String msg, int gender, int isReward, int unreward) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("cityId", cityId);
			jo.put("gender", gender);
			jo.put("msg", msg);
			JSONArray tag = new JSONArray();
			if (isReward == 1) {
				tag.put("我在提问");
			}
			if (unreward == 1) {
				tag.put("我在约伴");
			}
			JSONObject extMap = new JSONObject();
			extMap.put("tag", tag);
			jo.put("extMap", extMap);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] postData = jo.toString().getBytes();
		if (HttpTask.getCsrfToken() != null) {
			StringBuilder url = new StringBuilder("http://client.tripguide.example/ugc/impress/save?csrfToken=")
					.append(HttpTask.getCsrfToken()).append("");
			httpChannel.sendShortMsg(url.toString(), postData, callback);
		} else {
			StringBuilder url = new StringBuilder("http://client.tripguide.example/ugc/impress/save");
			httpChannel.sendShortMsg(url.toString(), postData, callback);
		}
	}

	/**
	 * This body is form-style text, not JSON. mComment is not URL-encoded, and cityId and _v
	 * appear in both the query and the body. It goes through sendDataShortMsg instead of
	 * sendShortMsg.
	 */
	public void sendImpressList(int cityId, long _v, String mComment, IUIBack callback) {
		StringBuilder postData = new StringBuilder();
		postData.append("text=").append(mComment).append("&clientKey=").append(String.valueOf(_v)).append("&")
				.append("cityId=").append(String.valueOf(cityId));
		StringBuilder url = new StringBuilder("http://client.tripguide.example/city-impress/post?cityid=").append(
				String.valueOf(cityId)).append("&_v=").append(_v);
		httpChannel.sendDataShortMsg(url.toString(), postData.toString().getBytes(), callback);
	}

	/**
	 * receiver and repliedId are left out when 0.
	 */
	public void sendImpressReply(long pid, IUIBack callback, String msg, int receiver, long repliedId) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("pid", pid);
			jo.put("msg", msg);
			if (receiver != 0) {
				jo.put("receiver", receiver);
			}
			if (repliedId != 0) {
				jo.put("repliedId", repliedId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] postData = jo.toString().getBytes();
		if (HttpTask.getCsrfToken() != null) {
			StringBuilder url = new StringBuilder("http://client.tripguide.example/ugc/impress-reply/save?csrfToken=")
					.append(HttpTask.getCsrfToken()).append("");
			httpChannel.sendShortMsg(url.toString(), postData, callback);
		} else {
			StringBuilder url = new StringBuilder("http://client.tripguide.example/ugc/impress-reply/save");
			httpChannel.sendShortMsg(url.toString(), postData, callback);
		}
	}

	/**
	 * The request is dispatched first and the local copy is stored afterwards. fromName goes into
	 * saveMyPriMsg's subType argument, which fills the name position of the stored AtoMsgPri.
	 */
	public void sendPriMsg(int toId, String fromName, long msgKey, String jsonStr, String subType,
			String originSubType, IPushMsg callback) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("toid", toId);
			jo.put("msgkey", Long.toString(msgKey));
			jo.put("content", jsonStr);
			jo.put("originDesc", subType);
			jo.put("originSubType", originSubType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] postData = jo.toString().getBytes();
		StringBuilder url = new StringBuilder("http://client.tripguide.example/user/send-pm");
		httpChannel.sendShortMsg(url.toString(), postData, new PriSendCallback(msgKey, it, callback));

		MsgSend msg = new MsgSend(toId, jsonStr, msgKey);// 构建待发私信实体类

		it.saveMyPriMsg(msg, msgKey, fromName);
	}

	public void sendZixun(long productId, IUIBack callback, String msg) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("productId", productId);
			jo.put("msg", msg);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] postData = jo.toString().getBytes();
		if (HttpTask.getCsrfToken() != null) {
			StringBuilder url = new StringBuilder("http://client.tripguide.example/ugc/supplier-msg/save?csrfToken=")
					.append(HttpTask.getCsrfToken()).append("");
			httpChannel.sendShortMsg(url.toString(), postData, callback);
		} else {
			StringBuilder url = new StringBuilder("http://client.tripguide.example/ugc/supplier-msg/save");
			httpChannel.sendShortMsg(url.toString(), postData, callback);
		}
	}

	public void sendZixunReply(long pid, IUIBack callback, String msg) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("pid", pid);
			jo.put("msg", msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		byte[] postData = jo.toString().getBytes();
		if (HttpTask.getCsrfToken() != null) {
			StringBuilder url = new StringBuilder(
					"http://client.tripguide.example/ugc/supplier-msg-reply/save?csrfToken=").append(
					HttpTask.getCsrfToken()).append("");
			httpChannel.sendShortMsg(url.toString(), postData, callback);
		} else {
			StringBuilder url = new StringBuilder("http://client.tripguide.example/ugc/supplier-msg-reply/save");
			httpChannel.sendShortMsg(url.toString(), postData, callback);
		}
	}

	/**
	 * Keeps, for each sender, the ack with the highest msgId. Acks from sender 7 with ids 3, 8 and
	 * 5 leave 8, and one entry per sender is posted.
	 */
	public void sequenceRead(List<Ack> acks) {

		Map<Integer, Ack> map = new HashMap<Integer, Ack>();
		for (Ack ack : acks) {
			if (!map.containsKey(ack.fromId)) {
				map.put(ack.fromId, ack);
			}
			if (map.get(ack.fromId).msgId < ack.msgId) {
				map.put(ack.fromId, ack);
			}
		}

		try {
			JSONArray array = new JSONArray();
			for (int fromId : map.keySet()) {
				JSONObject jo = new JSONObject();
				jo.put("type", 1);
				jo.put("fromId", fromId);
				jo.put("fromType", QSharePref.getIdType(fromId));
				jo.put("toId", Account.user.getUid());
				// toType is 2 when the cookie state is Account.ANOUYM and 1 otherwise.
				jo.put("toType", Account.getCookieState() == Account.ANOUYM ? 2 : 1);
				jo.put("sequenceRead", map.get(fromId).msgId);
				array.put(jo);
			}

			byte[] postData = array.toString().getBytes();
			StringBuilder url = new StringBuilder("http://client.tripguide.example/user/read");
			// The response is only logged; no retry is made.
			httpChannel.sendShortMsg(url.toString(), postData, new IUIBack() {

				@Override
				public void callback(ChannelRet ret) {

					QLog.d("sequenceRead", ret.getInfo());

				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Updates the stored status of an outgoing message found by its local key, also passing the
	 * new id.
	 */
	public void setPriMsgStatus(long msgKey, int newMsgId, int status) {
		httpChannel.beginDbTranIfNeed();
		MsgSaver.it.updateSendMsgStatus(msgKey, newMsgId, status);
	}

	/**
	 * Both setters replace the count instead of adding to it.
	 */
	public void setUnreadOrder(int count) {
		this.unreadOrder = count;
	}

	public void setUnreadPri(int count) {
		this.unreadPri = count;
	}

	/**
	 * Sends the image URL as a form field through sendFormMsg rather than as a JSON body.
	 */
	public void setUserImg(IUIBack callback, String imgUrl) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("headimg", imgUrl);
		httpChannel.sendFormMsg("http://client.tripguide.example/user/update-headimg", null, params, true, callback);
	}

	public void startChannel() {
		// With no user id yet, verify is sent and the check is tried again 30 000 ms later,
		// repeating until verify stores a positive uid.
		if (Account.user.getUid() <= 0) {
			verify();
			startChannelDelay(30000);
		} else {
			httpChannel.start();
		}
	}

	/**
	 * new Handler() binds to the looper of the thread that creates the singleton, so the class
	 * must first be used on a thread that has one. Instance field initializers run before the
	 * constructor body, so it exists when init runs.
	 */
	private Handler handler = new Handler();

	public void startChannelDelay(int timeDelay) {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Calls startChannel again, which either starts the channel or schedules another
				// delayed check.
				startChannel();
			}

		}, timeDelay);
	}

	/**
	 * Stops the channel started by startChannel.
	 */
	public void stopChannel() {
		httpChannel.stop();
	}

	public void transferOrder(IUIBack callback) {
		// Posts with no body to the order transfer endpoint.
		StringBuilder url = new StringBuilder("http://client.tripguide.example/pay/order/transfer");
		httpChannel.sendShortMsg(url.toString(), callback);
	}

	public void unregistCallback(IPushMsg callback) {
		// remove uses equals, like registCallback.
		if (pushCallback.contains(callback)) {
			pushCallback.remove(callback);
		}
	}

	/**
	 * 校验用户信息
	 */
	public void verify() {
		// Asks the server to confirm the session; on success it fills Account.user and saves the
		// data object, which is what later lets startChannel start the channel.
		verifyAccount(new IUIBack() {

			@Override
			public void callback(ChannelRet ret) {
				QLog.d("verify --", ret.getInfo());
				if (ret.getStat() == 0) {
					try {
						JSONObject jo = new JSONObject(ret.getInfo());
						// "ret" is read as text and compared with "true", unlike refreshUnread,
						// which reads it as a boolean.
						String ret1 = jo.getString("ret");
						int errcode = jo.getInt("errcode");
						if (ret.getStat() == 0 && ret1.equals("true") && errcode == 200) {
							JSONObject data = jo.getJSONObject("data");
							int userId = data.getInt("userId");
							String nickName = data.getString("nickName");
							String imgUrl = data.getString("imgUrl");

							Account.user.setUid(userId);
							Account.user.setNickName(nickName);
							Account.user.setImgUrl(imgUrl);

							// The whole data object is saved as JSON text, so values not copied
							// above are kept too.
							QSharePref.saveUserInfo(data.toString());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * 检验用户信息
	 * 
	 * @param callback
	 */
	public void verifyAccount(IUIBack callback) {
		// Posts with no body; the callback receives the raw response.
		StringBuilder url = new StringBuilder("http://client.tripguide.example/user/verify-account");
		httpChannel.sendShortMsg(url.toString(), callback);
	}

	/**
	 * 当前私信未读数
	 */
	private int unreadPri;

	/**
	 * 当前订单相关未读数(通告)
	 */
	private int unreadOrder;

}
