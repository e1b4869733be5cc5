/*
 * Collects pending message acknowledgements and read receipts and renders them as one JSON string,
 * together with a sequence number, a fixed ability block and per-type last-message markers.
 * Callers queue entries with ack, readMsg or readMsgs and then call toJsonString to build the
 * payload. They must call clear separately, because toJsonString leaves both lists intact, and
 * seqPlus advances the sequence between payloads. toJsonString reads MsgSaver.it and Account.user,
 * so both must be ready before it runs.
 */
package com.vallalia.dangdi.msg;

import com.vallalia.dangdi.bean.Ack;
import com.vallalia.dangdi.db.MsgSaver;
import com.vallalia.dangdi.user.Account;
import com.vallalia.dangdi.util.QSharePref;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataCenter {

    /**
     * Sent as common.seq. It starts at a random multiple of 100000 plus 1 and changes only through
     * seqPlus.
     */
    private int serial;
    private int version;

    /**
     * Pending acks, grouped by type in toJsonString and kept until clear.
     */
    private List<Ack> ackList;
    /**
     * Pending read receipts, grouped by fromId in toJsonString and kept until clear.
     */
    private List<Ack> rckList;
    /**
     * Scratch map reused by toJsonString and rebuilt from rckList on each call that has receipts.
     */
    private Map<Integer, JSONArray> rckMap;

    public DataCenter() {
        // nextInt(999)+1 gives 1 to 999, so serial ends between 100001 and 99900001. For example,
        // if nextInt returns 41, this gives 42, then 4200000, then 4200001. The seed is the
        // current time, so two instances made in the same millisecond start with the same value.
        serial = (new Random(System.currentTimeMillis())).nextInt(999) + 1;
        serial *= 100000;
        serial += 1;
        version = 2;

        ackList = new ArrayList<Ack>();
        rckList = new ArrayList<Ack>();
        rckMap = new HashMap<Integer, JSONArray>();
    }

    public void ack(Ack ack) {
        ackList.add(ack);
    }

    public void clear() {
        ackList.clear();
        rckList.clear();
    }

    public void readMsg(Ack ack) {
        rckList.add(ack);
    }

    public void readMsgs(List<Ack> ackList) {
        rckList.addAll(ackList);
    }

    public void seqPlus() {
        serial++;
    }

    public String toJsonString() throws JSONException {
        JSONObject rootDic = new JSONObject();

        JSONObject ability = new JSONObject();
        ability.put("push", 1);

        JSONArray onableArr = new JSONArray();
        onableArr.put(1);
        onableArr.put(3);
        onableArr.put(5);
        onableArr.put(7);
        onableArr.put(8);
        onableArr.put(9);

        JSONArray noableArr = new JSONArray();
        noableArr.put(2);

        ability.put("on", onableArr);
        ability.put("off", noableArr);

        JSONObject common = new JSONObject();
        common.put("seq", serial);
        common.put("ver", version);

        rootDic.put("common", common);

        rootDic.put("ability", ability);

        JSONArray lastAckArr = new JSONArray();

        // Each lastAck entry is added only when the store returns a row. Type 1 uses loadLastIdPri
        // and the others use loadLastId; with no stored rows, lastAck is an empty array.
        Ack lastPri = MsgSaver.it.loadLastIdPri(1);
        if (lastPri != null) {
            JSONObject priDic = new JSONObject();
            priDic.put("type", 1);
            priDic.put("toId", Account.user.getUid());
            // toType is 2 when the cookie state equals Account.ANOUYM and 1 otherwise, and every
            // entry below repeats this rule.
            priDic.put("toType", Account.getCookieState() == Account.ANOUYM ? 2 : 1);
            priDic.put("lastMsgId", lastPri.msgId);
            lastAckArr.put(priDic);
        }

        Ack lastWik = MsgSaver.it.loadLastId(3);
        if (lastWik != null) {
            JSONObject wikDic = new JSONObject();
            wikDic.put("type", 3);
            wikDic.put("toId", Account.user.getUid());
            wikDic.put("toType", Account.getCookieState() == Account.ANOUYM ? 2 : 1);
            wikDic.put("lastMsgId", lastWik.msgId);
            lastAckArr.put(wikDic);
        }

        Ack lastSubs = MsgSaver.it.loadLastId(5);
        if (lastSubs != null) {
            JSONObject subsDic = new JSONObject();
            subsDic.put("type", 5);
            subsDic.put("toId", Account.user.getUid());
            subsDic.put("toType", Account.getCookieState() == Account.ANOUYM ? 2 : 1);
            subsDic.put("lastMsgId", lastSubs.msgId);
            lastAckArr.put(subsDic);
        }

        Ack lastSys = MsgSaver.it.loadLastId(6);
        if (lastSys != null) {
            JSONObject sysDic = new JSONObject();
            sysDic.put("type", 6);
            sysDic.put("toId", Account.user.getUid());
            sysDic.put("toType", Account.getCookieState() == Account.ANOUYM ? 2 : 1);
            sysDic.put("lastMsgId", lastSys.msgId);
            lastAckArr.put(sysDic);
        }

        rootDic.put("lastAck", lastAckArr);

        JSONArray ackArr = new JSONArray();
        if (ackList.size() > 0) {

            // Groups message ids by ack type, keeping ackList order within a type and keeping
            // duplicates. For example, (3,10),(1,11),(3,12) yields type 3 with [10,12] and type 1
            // with [11]. The order of the groups follows HashMap iteration, not insertion.
            Map<Integer, List<Long>> msgtypeMap = new HashMap<Integer, List<Long>>();
            for (Ack ack : ackList) {
                if (!msgtypeMap.containsKey(ack.type)) {
                    List<Long> msgids = new ArrayList<Long>();
                    msgtypeMap.put(ack.type, msgids);
                }
                List<Long> msgids = msgtypeMap.get(ack.type);
                msgids.add(ack.msgId);
            }

            for (Map.Entry<Integer, List<Long>> entry : msgtypeMap.entrySet()) {
                int msgtype = entry.getKey();
                List<Long> msgids = entry.getValue();

                JSONArray msgidArr = new JSONArray();
                for (long msgid : msgids) {
                    msgidArr.put(msgid);
                }

                JSONObject msgDic = new JSONObject();
                msgDic.put("type", msgtype);
                msgDic.put("toId", Account.user.getUid());
                msgDic.put("toType", Account.getCookieState() == Account.ANOUYM ? 2 : 1);
                msgDic.put("msgIds", msgidArr);
                ackArr.put(msgDic);
            }
        }

        rootDic.put("ack", ackArr);

        // With no receipts, read stays an empty array and rckMap keeps its earlier contents
        // unused.
        JSONArray readedArr = new JSONArray();
        if (rckList.size() > 0) {

            // Cleared first so that ids grouped by an earlier call are not sent again alongside
            // the current list.
            rckMap.clear();

            for (Ack ack : rckList) {
                if (!rckMap.containsKey(ack.fromId)) {
                    JSONArray idsArr = new JSONArray();
                    rckMap.put(ack.fromId, idsArr);
                }
                JSONArray idsArr = rckMap.get(ack.fromId);
                idsArr.put(ack.msgId);
            }

            // Each receipt entry has type fixed to 1 and a fromType looked up per sender through
            // QSharePref.getIdType.
            for (int fromId : rckMap.keySet()) {

                JSONObject msgDic = new JSONObject();
                msgDic.put("type", 1);
                msgDic.put("fromId", fromId);
                msgDic.put("fromType", QSharePref.getIdType(fromId));
                msgDic.put("toId", Account.user.getUid());
                msgDic.put("toType", Account.getCookieState() == Account.ANOUYM ? 2 : 1);
                msgDic.put("msgIds", rckMap.get(fromId));
                readedArr.put(msgDic);
            }
        }

        rootDic.put("read", readedArr);

        return rootDic.toString();
    }

}
