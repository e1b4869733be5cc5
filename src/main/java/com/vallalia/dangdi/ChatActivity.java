/*
 * Shows a one-to-one chat screen with a single peer, in one of two modes chosen by m_cityId: local
 * private messages from MsgCenter when it is 0, or a paged remote list when it is positive.
 * onCreate reads the peer from ActivityHelper.jumpPara, initView wires the widgets, and initData
 * fills mDataArrays, which is ordered oldest first and is the same list the ChatMsgAdapter draws.
 * Scrolling to the top prepends older pages. refresh, called through the IPushMsg registration
 * made in onResume and removed in onDestroy, appends new messages and updates send status. send
 * appends an optimistic row keyed by its millisecond timestamp, and every later status change,
 * resend or delete finds the row by that key.
 */
package com.vallalia.dangdi;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.vallalia.dangdi.Adapter.ChatMsgAdapter;
import com.vallalia.dangdi.bean.AtoMsgPri;
import com.vallalia.dangdi.bean.ChannelRet;
import com.vallalia.dangdi.bean.ChatMsgData;
import com.vallalia.dangdi.db.MsgSaver;
import com.vallalia.dangdi.msg.IPushMsg;
import com.vallalia.dangdi.msg.IUIBack;
import com.vallalia.dangdi.msg.MsgCenter;
import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.util.DeviceUtil;
import com.vallalia.sight.utils.QLog;
import com.vallalia.dangdi.util.QSharePref;
import com.tendcloud.tenddata.TCAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.DialogInterface;

public class ChatActivity extends Activity implements View.OnClickListener, IPushMsg {

    /**
     * Timestamp of the oldest loaded row, used as the cursor for loading earlier history; with an
     * empty list it is the current time, so the first query asks for the latest messages.
     */
    final long getLastTime() {
        return mDataArrays.size() >= 1 ? mDataArrays.get(0).getTimeStamp() : System.currentTimeMillis();
    }

    //获取新的最近时间，由于dataArray中最远时间在前，最近的在后，所以取值注意
    private long getNewestTime() {
        // Returns 0 when nothing is loaded, the lowest possible cursor for loading newer messages.
        return mDataArrays.size() >= 1 ? mDataArrays.get(mDataArrays.size() - 1).getTimeStamp() : 0;
    }

    /**
     * Turns a stored private message into a display row. A non-negative send status means the
     * current user sent it, so it gets the user's icon and own-message layout dated by getTime; a
     * negative status means the peer sent it, dated by getSendTime.
     */
    final void modifyData(ChatMsgData data, AtoMsgPri item) {
        if (item.getSendedMsgStatus() >= 0) {
            data.setUserName("我自己");
            data.SetIconUrl(Account.user.getImgUrl());
            data.setMsgType(true);
            data.setDate(item.getTime());
        } else {
            data.SetIconUrl("http://client.example/user/user-head?uid=" + toUserId);
            data.setUserName(item.getFromName());
            // Each incoming row overwrites the title, so after a batch the title shows the sender
            // name of the last incoming message processed.
            m_tvTitle.setText(item.getFromName());
            data.setMsgType(false);
            data.setDate(item.getSendTime());
        }

        // The timestamp always comes from getTime in both directions; it is the key that refresh,
        // ImpressSend and ReSendOnClick use to find this row.
        data.setTimeStamp(item.getTime());
        data.setUid(item.getAck().fromId);
        data.setStatus(item.getSendedMsgStatus());
        data.setText(item.getContent());
        data.setOriginSubUrl("http://client.example/supplier/detail?id=" + toUserId);
    }

    /**
     * Looks up a key in an "a=1&b=2" style string. Example: parseValue("originDesc",
     * "originSubType=2&originDesc=x") returns "x". A missing key returns null, and so does "k=",
     * because split drops the trailing empty part. For "k=a=b" only "a" is returned.
     */
    final String parseValue(String name, String param) {
        String[] inits = param.split("&");
        for (int i = 0; i < inits.length; i++) {
            String str = inits[i];
            String[] temp = str.split("=");
            if (name.equals(temp[0])) {
                return temp.length > 1 ? temp[1] : null;
            }

        }
        return null;
    }

    /**
     * Display list, shared with the adapter: index 0 is the oldest row. History is inserted at the
     * front; sends and pushes are appended at the end.
     */
    List<ChatMsgData> mDataArrays = new ArrayList<ChatMsgData>();
    private TextView m_tvTitle;
    private ImageView m_btnHome;
    private ImageView m_btnRight;
    Button m_btnSend;
    private View m_headerView;
    private TextView m_tip;
    EditText m_etContent;
    ProgressBar m_progressView;
    ChatMsgAdapter m_Adapter;
    String m_originSubType;
    String m_originDes;

    ListView m_listView;

    /**
     * Count of rows just prepended. It is used to reposition the list so the row that was at the
     * top stays in view, and is then reset to 0.
     */
    int m_firstVisibleItem;
    /**
     * Paging stops once this turns false, either from an empty local page or from the server's
     * haveMore flag.
     */
    boolean m_hasMore = true;
    /**
     * Set when a page request starts and cleared when it finishes, so onScroll firing repeatedly
     * at the top does not issue duplicate loads.
     */
    boolean m_bLoading = false;

    int toUserId;
    String toName;
    String m_otherInfo;
    /**
     * Positive selects remote mode for the list, the send path, the login lock and resend; 0
     * selects local private messages.
     */
    int m_cityId = 0;

    /**
     * Id of the oldest remote row loaded; it is passed as the paging cursor for the next remote
     * page.
     */
    String m_nId = null;//活动聊天id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // jumpPara must be filled by the caller before launch: index 0 is the peer name, index 1
        // is the origin type and description joined by "&&", and index 2 is the peer's integer
        // user id.
        toUserId = (Integer) ActivityHelper.jumpPara.get(2);
        toName = (String) ActivityHelper.jumpPara.get(0);
        String originSubType_Des = (String) ActivityHelper.jumpPara.get(1);
        // Example: "2&&abc" gives type "2" and description "abc"; a value without "&&" gives only
        // the type and leaves the description null.
        String[] ObjectType = originSubType_Des.split("&&");
        m_originSubType = ObjectType[0];
        if (ObjectType.length > 1)
            m_originDes = ObjectType[1];
        // initView must run first, because initData uses the list view, progress bar and header
        // built there.
        initView();
        initData();
    }

    public void initView() {
        m_tvTitle = ((TextView) findViewById(R.id.tv_title));
        m_tvTitle.setText(toName);

        m_listView = (ListView) findViewById(R.id.lv_chat);

        m_btnSend = (Button) findViewById(R.id.btn_right_edit_commit);
        m_btnSend.setOnClickListener(this);

        m_btnHome = (ImageView) findViewById(R.id.btn_top_bar_back);
        m_btnHome.setOnClickListener(this);

        m_btnRight = (ImageView) findViewById(R.id.btn_home);
        m_btnRight.setOnClickListener(this);

        m_progressView = (ProgressBar) findViewById(R.id.pb_progressBar);

        m_btnRight.setVisibility(View.GONE);
        m_btnHome.setVisibility(View.GONE);
        findViewById(R.id.tv_left_text).setVisibility(View.GONE);
        findViewById(R.id.btn_top_bar_left).setOnClickListener(this);
        m_etContent = (EditText) findViewById(R.id.et_right_edit_content);
        // Send, unspecified and done IME actions, or the Enter key, all count as send. When a key
        // event is present, only ACTION_DOWN clicks, so one press sends once, but the up event is
        // still reported handled so it is not passed on.
        m_etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        m_btnSend.performClick();
                    }
                    handled = true;
                }
                return handled;
            }
        });

        m_etContent.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (m_cityId > 0) {
                }
                // Input is capped at 500 characters: the excess is deleted, the text reset, the
                // cursor placed at the end, and a toast shown.
                int len = temp.length();
                if (len > 500) {
                    Toast.makeText(ChatActivity.this, R.string.chat_max_number, Toast.LENGTH_SHORT).show();
                    s.delete(500, len);
                    m_etContent.setText(s);
                    m_etContent.setSelection(500);
                }
            }

        });
        // Restores the draft saved in onPause for this peer, then clears it so it is restored only
        // once. getPriMsgSaved must return non-null, because its length is read.
        String msg = QSharePref.getPriMsgSaved(toUserId);
        if (msg.length() > 0) {
            m_etContent.setText(msg);
            QSharePref.clearPriMsgSaved(toUserId);
        }
        // In remote mode without a valid login, the field is locked and the send button becomes a
        // login button; onResume unlocks both once the cookie state is non-negative.
        if (m_cityId > 0 && Account.getCookieState() < 0) {
            m_etContent.setEnabled(false);
            m_btnSend.setText(R.string.page_button_login_title);
            m_etContent.setHint(R.string.chat_login_to_send_chat);
        }
        m_listView.setOnScrollListener(m_listener);
    }

    AbsListView.OnScrollListener m_listener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        //向上滚动时，滑到顶部加载更早的消息
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            //判断滚动到顶部

            if (firstVisibleItem == 0 && totalItemCount > 0) {
                if (m_cityId > 0) {
                    if (!m_bLoading && m_hasMore) {
                        MsgCenter.it.getImpressList(m_cityId, impressListCallback, Integer.valueOf(m_nId));
                        m_bLoading = true;
                        m_progressView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!m_bLoading && m_hasMore) {
                        new Handler().post(new ChatActivity.LoadDbHandler(ChatActivity.this, view));
                        m_bLoading = true;
                    }
                }
            }
        }
    };

    public void initData() {
        if (m_cityId > 0) {
            // Remote mode starts the first page request; the adapter is created empty and filled
            // by impressListCallback.
            MsgCenter.it.getImpressList(m_cityId, impressListCallback, Integer.valueOf(m_nId));
            m_progressView.setVisibility(View.VISIBLE);
            m_bLoading = true;
            m_Adapter = new ChatMsgAdapter(this, mDataArrays, toUserId, true);
        } else {
            // Loads up to 20 messages before now. Each one is inserted at index 0, which reverses
            // the returned order, so the list ends oldest first when the query returns newest
            // first.
            List<AtoMsgPri> list = MsgCenter.it.loadPriMsgsBeforeTime(20, getLastTime(), toUserId);
            for (int i = 0; i < list.size(); i++) {
                ChatMsgData data = new ChatMsgData();
                modifyData(data, list.get(i));
                mDataArrays.add(0, data);
            }
            // With no history, a header tip is added whose text depends on origin subtype "1" or
            // "2"; it is hidden for any other value. The header shifts item positions, which the
            // click handler allows for.
            if (mDataArrays.size() == 0) {
                LayoutInflater inflater = LayoutInflater.from(this);
                m_headerView = inflater.inflate(R.layout.copy_chat_item, null);
                m_tip = (TextView) m_headerView.findViewById(R.id.tv_text);
                m_listView.addHeaderView(m_headerView);
                if (m_originSubType != null && m_originSubType.equals("1"))
                    m_tip.setText(R.string.chat_type_1_item);
                else if (m_originSubType != null && m_originSubType.equals("2"))
                    m_tip.setText(R.string.chat_type_2_item);
                else m_tip.setVisibility(View.GONE);
            }
            m_Adapter = new ChatMsgAdapter(this, mDataArrays, toUserId, false);
        }
        m_listView.setAdapter(m_Adapter);
        // Jumps to the newest row.
        if (mDataArrays.size() > 0)
            m_listView.setSelection(mDataArrays.size() - 1);
        m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header views, so the header count is subtracted. Taps on
                // the header or out of range are ignored, and only rows whose status is FAIL open
                // the resend/delete dialog.
                int index = position - m_listView.getHeaderViewsCount();
                if (index < 0 || index >= mDataArrays.size())
                    return;
                if (mDataArrays.get(index).getStatus() == MsgCenter.FAIL) {
                    reSend(mDataArrays.get(index).getTimeStamp(), ChatActivity.this);
                }
            }
        });
        // Asks for the peer's extra info; the result goes to the adapter through
        // OtherInfoCallback.
        MsgCenter.it.getOtherInfo(toUserId, OtherInfoCallback);
    }

    /**
     * Success needs stat 0, ret true and errcode 200. supplierUrl, read with optString, becomes an
     * empty string when absent. JSON errors are printed and otherwise ignored.
     */
    private IUIBack OtherInfoCallback = new IUIBack() {
        @Override
        public void callback(ChannelRet ch) {
            QLog.d("order --", ch.getInfo());
            if (ch.getStat() == 0) {
                try {
                    JSONObject json = new JSONObject(ch.getInfo());
                    if (json.getBoolean("ret") && json.getInt("errcode") == 200) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            m_otherInfo = data.optString("supplierUrl");
                            m_Adapter.setOtherInfo(m_otherInfo);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Parses one page of remote history and prepends it. The flags and progress bar are reset
     * afterwards whatever the outcome.
     */
    IUIBack impressListCallback = new IUIBack() {
        @Override
        public void callback(ChannelRet ch) {
            QLog.d("order --", ch.getInfo());
            if (ch.getStat() == 0) {
                try {
                    JSONObject json = new JSONObject(ch.getInfo());
                    if (json.getBoolean("ret") && json.getInt("errcode") == 200) {
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            JSONArray jArr = data.getJSONArray("list");
                            //从列表末尾倒序遍历，逐条插入到最前面
                            for (int i = jArr.length() - 1; i >= 0; i--) {
                                JSONObject jo = jArr.getJSONObject(i);
                                ChatMsgData msgData = new ChatMsgData();
                                msgData.setStatus(MsgCenter.SUCCESS);
                                msgData.setMsgId(jo.optString("id"));
                                msgData.setTimeStamp(jo.getLong("modtime"));
                                msgData.setDate(jo.getLong("modtime"));
                                msgData.setText(jo.getString("content"));
                                msgData.setUid(jo.getInt("userId"));
                                msgData.setLocation(jo.getString("locationName"));
                                String userHeadPara = jo.getString("userHeadPara");
                                msgData.setUserHeadPara(userHeadPara);
                                // The origin subtype and description are read out of userHeadPara
                                // with parseValue; absent keys leave the row's fields untouched.
                                if (userHeadPara != null) {
                                    String type = parseValue("originSubType", userHeadPara);
                                    if (type != null)
                                        msgData.setOriginSubType(type);
                                    String des = parseValue("originDesc", userHeadPara);
                                    if (des != null)
                                        msgData.setOriginDes(des);
                                }
                                msgData.setOriginSubUrl("http://client.example/supplier/detail?id=" + jo.getInt("userId"));

                                // Rows whose userId equals the logged-in user's uid are shown as
                                // the user's own.
                                if (jo.getInt("userId") == Account.user.getUid()) {
                                    msgData.setUserName("我自己");
                                    msgData.SetIconUrl(Account.user.getImgUrl());
                                    msgData.setMsgType(true);
                                } else {
                                    msgData.SetIconUrl(jo.getString("imageurl"));
                                    msgData.setUserName(jo.getString("nick"));
                                    msgData.setMsgType(false);
                                }
                                mDataArrays.add(0, msgData);
                            }
                            if (mDataArrays.size() > 0) {
                                // The new first row is the oldest, so its id becomes the cursor
                                // for the next page.
                                m_nId = mDataArrays.get(0).getMsgId();
                            }
                            // Example: 15 rows prepended while resting at 0 gives selection 15,
                            // the row that was on top before the load, so the view does not jump.
                            m_firstVisibleItem += jArr.length();
                            m_Adapter.setData(mDataArrays);
                            m_Adapter.notifyDataSetChanged();
                            m_listView.setSelection(m_firstVisibleItem);
                            m_firstVisibleItem = 0;
                            // getBoolean throws if haveMore is missing; the catch then leaves
                            // m_hasMore unchanged.
                            m_hasMore = data.getBoolean("haveMore");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Cleared for failures too, so a failed request can be retried by scrolling to the top
            // again.
            m_bLoading = false;
            m_progressView.setVisibility(View.GONE);

        }
    };

    /**
     * Offers two items, resend at index 0 and delete at index 1; ReSendOnClick finds the row by
     * the timestamp passed in.
     */
    public void reSend(long time, ChatActivity context) {
        String[] items = {context.getString(R.string.sos_chat_resend), context.getString(R.string.btn_delete)};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(items, new ChatActivity.ReSendOnClick(this, time, context));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void refresh(int handleType, String info) {
        // A new private message loads everything newer than the newest shown row. Reading the
        // result from its end appends rows oldest first when the query returns newest first, then
        // scrolls to the bottom.
        if (handleType == MsgCenter.PRIVATE) {
            List<AtoMsgPri> list = MsgCenter.it.loadPriMsgsAfterTime(getNewestTime(), toUserId);
            if (list.size() >= 1) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    ChatMsgData data = new ChatMsgData();
                    modifyData(data, list.get(i));
                    mDataArrays.add(data);
                }
                m_Adapter.notifyDataSetChanged();
                m_listView.setSelection(m_listView.getCount() - 1);
            }
        } else if (handleType == MsgCenter.PRIVATE_STATUS_CHANGE) { //消息发送状态变化
            try {
                JSONObject json = new JSONObject(info);
                // msgkey is the send timestamp that was used as the row key; only the first
                // matching row is updated before returning.
                long time = json.getLong("msgkey");
                int status = json.getInt("status");
                for (int i = 0; i < mDataArrays.size(); i++) {
                    ChatMsgData data = mDataArrays.get(i);
                    if (data.getTimeStamp() == time) {
                        data.setStatus(status);
                        m_Adapter.notifyDataSetChanged();//通知ListView，数据已发生改变
                        return;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Left closes the screen, back goes home, btn_home opens user info, and the commit button
        // sends or, in remote mode when logged out, starts login.
        switch (v.getId()) {
            case R.id.btn_top_bar_left:
                finish();
                break;
            case R.id.btn_top_bar_back:
                ActivityHelper.goHomeActivity(ChatActivity.this);
                finish();
                break;
            case R.id.btn_home:
                ActivityHelper.goUserInfoActivity(ChatActivity.this);
                finish();
                break;
            case R.id.btn_right_edit_commit:
                if (m_cityId > 0 && Account.getCookieState() < 0) {//未登陆
                    // Records where the login started and clears the jump parameters before the
                    // login check.
                    QuickLoginActivity.goLoginFrom = "impress-send";
                    ActivityHelper.jump(null);
                    Account.checkLog(ChatActivity.this);
                } else send();
                break;
            default:
                break;
        }
    }

    private void send() {
        // Trimmed text is sent; whitespace-only input takes the empty branch below.
        String s = m_etContent.getText().toString().trim();
        if (s.length() > 0) {
            if (!DeviceUtil.hasInternet()) {
                QunarApp.showToast(this, getString(R.string.sys_network_error));
            } else {
                ChatMsgData data = new ChatMsgData();
                // This millisecond value is both the displayed date and the row key later matched
                // by refresh, ImpressSend and the resend dialog.
                Long time = System.currentTimeMillis();
                data.setTimeStamp(time);
                data.setDate(time);
                data.SetIconUrl(Account.user.getImgUrl());
                data.setUserName("我自己");
                data.setMsgType(true);
                // The row is added as SENDING before any network call, so the user sees it right
                // away; its status changes later when it is matched by timestamp.
                data.setStatus(MsgCenter.SENDING);
                data.setText(s);
                data.setUid(Account.user.getUid());
                data.setCurrentSend(true);
                mDataArrays.add(data);
                m_Adapter.notifyDataSetChanged();//通知ListView，数据已发生改变
                m_etContent.setText("");
                m_listView.setSelection(m_listView.getCount() - 1);//滚动到最后一条
                DeviceUtil.hideSoftKeyboard(m_etContent); //隐藏软键盘

                // Remote mode sends URL-encoded UTF-8 text with an ImpressSend tied to this
                // timestamp. Local mode hands the raw text and origin fields to MsgCenter with
                // this activity as the target.
                if (m_cityId > 0) {
                    try {
                        MsgCenter.it.sendImpressList(m_cityId, time, URLEncoder.encode(data.getText(), "UTF-8"), new ChatActivity.ImpressSend(this, time));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    MsgCenter.it.sendPriMsg(toUserId, toName, time, s, m_originDes, m_originSubType, this);
                }
            }
        } else {
            // With empty input, a visible keyboard is hidden instead of showing the empty-message
            // toast.
            if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            } else {
                QunarApp.showToast(this, getString(R.string.chat_msginput_empty));
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onResume, so pushes stop once the screen is gone.
        MsgCenter.it.unregistCallback(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The trimmed draft is kept per peer and restored by initView the next time this chat
        // opens.
        if (m_etContent.getText().toString().trim().length() > 0)
            QSharePref.setPriMsgSaved(toUserId, m_etContent.getText().toString().trim());
        // Marks this peer's messages read, then recomputes and stores the unread total.
        MsgCenter.it.readUserPriMsg(toUserId);
        int unRead = MsgCenter.it.getUnreadPriMsg(-1);
        MsgCenter.it.setUnreadPri(unRead);
        super.onPause();
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        // Registers again on every resume so pushes reach refresh while visible, and undoes the
        // login lock from initView once the user is logged in.
        MsgCenter.it.registCallback(this);
        MsgCenter.it.readUserPriMsg(toUserId);
        if (Account.getCookieState() >= 0) {
            m_etContent.setEnabled(true);
            m_btnSend.setText(R.string.btn_send);
            m_etContent.setHint("");
        }
        super.onResume();
        TCAgent.onResume(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Completes one remote send. The status starts at 2 and becomes 1 only when stat is 0, ret is
     * true and errcode is 200; then the row with the matching timestamp is updated.
     */
    static class ImpressSend implements IUIBack {
        final ChatActivity m_activity;
        Long m_time;

        public ImpressSend(ChatActivity activity, Long time) {
            m_activity = activity;
            m_time = time;
        }

        @Override
        public void callback(ChannelRet ch) {
            int state = 2;
            if (ch.getStat() == 0) {
                try {
                    JSONObject json = new JSONObject(ch.getInfo());
                    if (json.getBoolean("ret") && json.getInt("errcode") == 200) {
                        state = 1;
                        JSONObject dateJson = json.optJSONObject("data");
                        if (dateJson != null) {
                            dateJson.optString("clientKey");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // If the row was deleted meanwhile, no timestamp matches and nothing changes.
            for (int i = 0; i < m_activity.mDataArrays.size(); i++) {
                ChatMsgData data = m_activity.mDataArrays.get(i);
                if (data.getTimeStamp() == m_time.longValue()) {
                    data.setStatus(state);
                    m_activity.m_Adapter.notifyDataSetChanged();//通知ListView，数据已发生改变
                    break;
                }
            }
        }
    }

    /**
     * Handles the resend/delete dialog; reSend passes the same activity as both m_activity and
     * m_context.
     */
    static class ReSendOnClick implements DialogInterface.OnClickListener {
        final ChatActivity m_activity;
        private long m_time;
        private ChatActivity m_context;

        ReSendOnClick(ChatActivity activity, long time, ChatActivity context) {
            m_activity = activity;
            m_time = time;
            m_context = context;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Resend needs a network connection. The row goes back to SENDING and is sent again
            // with its original timestamp, so later status updates still match it.
            if (which == 0) {
                if (DeviceUtil.hasInternet()) {
                    ChatMsgData cur = null;
                    for (int i = 0; i < m_activity.mDataArrays.size(); i++) {
                        ChatMsgData data = m_activity.mDataArrays.get(i);
                        if (data.getTimeStamp() == m_time) {
                            cur = data;
                            break;
                        }
                    }
                    if (cur != null) {
                        cur.setStatus(MsgCenter.SENDING);
                        m_activity.m_Adapter.notifyDataSetChanged();
                        if (m_activity.m_cityId > 0) {
                            try {
                                MsgCenter.it.sendImpressList(m_activity.m_cityId, cur.getTimeStamp(), URLEncoder.encode(cur.getText(), "UTF-8"), new ChatActivity.ImpressSend(m_activity, cur.getTimeStamp()));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        } else {
                            MsgCenter.it.resendPriMsg(m_activity.toUserId, m_activity.toName, cur.getTimeStamp(), cur.getText(), m_activity.m_originDes, m_activity.m_originSubType, m_activity);
                        }
                    }
                } else {
                    QunarApp.showToast(m_context, m_context.getString(R.string.sys_network_error));
                }
            } else if (which == 1) {
                // Item 1 deletes the failed message from the list and the store.
                for (int i = 0; i < m_activity.mDataArrays.size(); i++) {
                    if (m_activity.mDataArrays.get(i).getTimeStamp() == m_time) {
                        // The loop breaks right after removal, so the index shift from remove
                        // never skips an element; the stored copy is deleted by the same
                        // timestamp.
                        m_activity.mDataArrays.remove(i);
                        m_activity.m_Adapter.notifyDataSetChanged();
                        MsgSaver.it.deleteSendMsg(m_time);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Loads the next 20 local messages older than the oldest shown row. An empty result ends
     * paging; otherwise the rows are prepended and the list repositioned.
     */
    static class LoadDbHandler implements Runnable {
        final ChatActivity m_activity;
        private AbsListView m_view;

        LoadDbHandler(ChatActivity activity, AbsListView view) {
            m_activity = activity;
            m_view = view;
        }

        @Override
        public void run() {
            List<AtoMsgPri> list = MsgCenter.it.loadPriMsgsBeforeTime(20, m_activity.getLastTime(), m_activity.toUserId);
            if (list.size() < 1) {
                m_activity.m_bLoading = false;
                m_activity.m_hasMore = false;
            } else {
                for (int i = 0; i < list.size(); i++) {
                    ChatMsgData data = new ChatMsgData();
                    m_activity.modifyData(data, list.get(i));
                    m_activity.mDataArrays.add(0, data);
                }

                // Example: 20 rows prepended gives selection 20, keeping the row that was on top
                // in view before m_firstVisibleItem is reset.
                m_activity.m_firstVisibleItem += list.size();
                m_activity.m_Adapter.setData(m_activity.mDataArrays);
                m_activity.m_Adapter.notifyDataSetChanged();

                m_view.setSelection(m_activity.m_firstVisibleItem);
                m_activity.m_firstVisibleItem = 0;
                m_activity.m_bLoading = false;
            }
        }
    }
}
