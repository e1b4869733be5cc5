package com.vallalia.dangdi.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalia.dangdi.QunarApp;
import com.vallalia.dangdi.bean.Ack;
import com.vallalia.dangdi.bean.AtoMsgPri;
import com.vallalia.dangdi.bean.ChatUser;
import com.vallalia.dangdi.bean.LastPriMsg;
import com.vallalia.dangdi.msg.MsgCenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Local store of pushed messages (private messages, notices and other pushes), the private
 * messages the user sent, and the users chatted with. A row's status is the message's
 * sendedMsgStatus: -1 a received private message, -2 a notice, another received type its type
 * number, and for the user's own messages 0 sending, 1 sent, 2 failed. The database also holds
 * the statistics table statics_info (StaticsDBHelp).
 */
public class MsgSaver {

	public static MsgSaver it = new MsgSaver();

	private static final String DB_NAME = "dangdi_msg.db";
	private static final int DB_VERSION = 1;

	private static final String T_MSG = "msg";
	private static final String T_USER = "chat_user";

	private static final String COLS = "type, fromId, toId, msgId, time, sendTime, fromName, contentType, content, status, readStatus";

	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	private MsgSaver() {
	}

	public synchronized void init(Context context) {
		if (helper == null) {
			helper = new DbHelper(context.getApplicationContext());
		}
		getDb();
	}

	/**
	 * The open database; opened again when it was closed (StaticsDBHelp.close closes it).
	 */
	public synchronized SQLiteDatabase getDb() {
		if (helper == null) {
			helper = new DbHelper(QunarApp.context());
		}
		if (db == null || !db.isOpen()) {
			db = helper.getWritableDatabase();
		}
		return db;
	}

	/** Opens a transaction that groups the writes of the next seconds. */
	public void begin() {
		getDb().beginTransaction();
	}

	/** Commits the transaction opened by begin. */
	public void end() {
		SQLiteDatabase d = getDb();
		if (d.inTransaction()) {
			d.setTransactionSuccessful();
			d.endTransaction();
		}
	}

	/**
	 * Stores one message; a message already stored (same type, sender, receiver and id) is kept
	 * as it is.
	 */
	public void insertPriNotifyMsg(AtoMsgPri msg) {
		Ack ack = msg.getAck();
		ContentValues values = new ContentValues();
		values.put("type", ack.type);
		values.put("fromId", ack.fromId);
		values.put("toId", ack.toId);
		values.put("msgId", ack.msgId);
		values.put("time", msg.getTime());
		values.put("sendTime", msg.getSendTime());
		values.put("fromName", msg.getFromName());
		values.put("contentType", msg.getContentType());
		values.put("content", msg.getContent());
		values.put("status", msg.getSendedMsgStatus());
		values.put("readStatus", msg.isReadStatus());
		getDb().insertWithOnConflict(T_MSG, null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * Number of unread private messages received from fromId, or from anyone when fromId is -1.
	 */
	public int getUnreadMsg(int fromId) {
		String sql = "SELECT COUNT(*) FROM " + T_MSG + " WHERE type = ? AND status = ? AND readStatus = ?";
		String[] args;
		if (fromId == -1) {
			args = new String[] { str(MsgCenter.PRIVATE), str(MsgCenter.CUSTOMER_MESSAGER), str(MsgCenter.NOT_READ) };
		} else {
			sql += " AND fromId = ?";
			args = new String[] { str(MsgCenter.PRIVATE), str(MsgCenter.CUSTOMER_MESSAGER), str(MsgCenter.NOT_READ),
					str(fromId) };
		}
		Cursor c = getDb().rawQuery(sql, args);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * The private messages exchanged with fromId after the given time, newest first.
	 */
	public List<AtoMsgPri> getMsgPriAfterTime(long time, int fromId) {
		return loadChat(fromId, "time > ?", time, -1);
	}

	/**
	 * At most limit private messages exchanged with fromId before the given time, newest first.
	 */
	public List<AtoMsgPri> loadPriMsgsBeforeTime(int fromId, long before, int limit) {
		return loadChat(fromId, "time < ?", before, limit);
	}

	private List<AtoMsgPri> loadChat(int uid, String timeCond, long time, int limit) {
		String sql = "SELECT " + COLS + " FROM " + T_MSG + " WHERE type = ? AND ((status < 0 AND fromId = ?)"
				+ " OR (status >= 0 AND toId = ?)) AND " + timeCond + " ORDER BY time DESC LIMIT ?";
		// a negative limit (-1) is no bound in SQLite
		Cursor c = getDb().rawQuery(sql, new String[] { str(MsgCenter.PRIVATE), str(uid), str(uid), String.valueOf(time),
				str(limit) });
		List<AtoMsgPri> list = new ArrayList<AtoMsgPri>();
		try {
			while (c.moveToNext()) {
				list.add(readMsg(c));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/** Marks every unread notice read and returns their acks. */
	public List<Ack> readNotifyMsg() {
		return markRead("status = ? AND readStatus = ?",
				new String[] { str(MsgCenter.NOTIFY_MESSAGER), str(MsgCenter.NOT_READ) });
	}

	/** Marks the unread private messages from fromId read and returns their acks. */
	public List<Ack> readUserPriMsg(int fromId) {
		return markRead("type = ? AND status = ? AND readStatus = ? AND fromId = ?", new String[] {
				str(MsgCenter.PRIVATE), str(MsgCenter.CUSTOMER_MESSAGER), str(MsgCenter.NOT_READ), str(fromId) });
	}

	private List<Ack> markRead(String where, String[] args) {
		List<Ack> acks = new ArrayList<Ack>();
		SQLiteDatabase d = getDb();
		Cursor c = d.query(T_MSG, new String[] { "type", "fromId", "toId", "msgId" }, where, args, null, null, "msgId");
		try {
			while (c.moveToNext()) {
				acks.add(new Ack(c.getInt(0), c.getInt(1), c.getInt(2), c.getLong(3)));
			}
		} finally {
			c.close();
		}
		if (acks.size() > 0) {
			ContentValues values = new ContentValues();
			values.put("readStatus", MsgCenter.READED);
			d.update(T_MSG, values, where, args);
		}
		return acks;
	}

	/** The received private message with the highest id, or null. */
	public Ack loadLastIdPri(int type) {
		return loadLast("type = ? AND status < 0", new String[] { str(type) });
	}

	/** The stored message of this type with the highest id, or null. */
	public Ack loadLastId(int type) {
		return loadLast("type = ?", new String[] { str(type) });
	}

	private Ack loadLast(String where, String[] args) {
		Cursor c = getDb().query(T_MSG, new String[] { "type", "fromId", "toId", "msgId" }, where, args, null, null,
				"msgId DESC", "1");
		try {
			return c.moveToFirst() ? new Ack(c.getInt(0), c.getInt(1), c.getInt(2), c.getLong(3)) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * Sets the send status of the user's own message whose key (its time) is msgKey, and its
	 * server id when newMsgId is given.
	 */
	public void updateSendMsgStatus(long msgKey, int newMsgId, int status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		if (newMsgId > 0) {
			values.put("msgId", newMsgId);
		}
		getDb().update(T_MSG, values, "type = ? AND status >= 0 AND time = ?",
				new String[] { str(MsgCenter.MY_PRIVATE_MESSAGE), String.valueOf(msgKey) });
	}

	/** Deletes the user's own message whose key (its time) is msgKey. */
	public void deleteSendMsg(long msgKey) {
		getDb().delete(T_MSG, "type = ? AND status >= 0 AND time = ?",
				new String[] { str(MsgCenter.MY_PRIVATE_MESSAGE), String.valueOf(msgKey) });
	}

	/**
	 * One entry per chat partner, the latest conversation first: the last message, its time, the
	 * number of unread messages from the partner, and the partner's name. The send status is -1
	 * when the last message is the user's own and failed.
	 */
	public List<LastPriMsg> getLastPriMsgs() {
		LinkedHashMap<Integer, LastPriMsg> map = new LinkedHashMap<Integer, LastPriMsg>();
		Cursor c = getDb().rawQuery("SELECT " + COLS + " FROM " + T_MSG + " WHERE type = ? ORDER BY time DESC",
				new String[] { str(MsgCenter.PRIVATE) });
		try {
			while (c.moveToNext()) {
				AtoMsgPri m = readMsg(c);
				boolean received = m.getSendedMsgStatus() < 0;
				int uid = received ? m.getAck().fromId : m.getAck().toId;
				LastPriMsg last = map.get(uid);
				if (last == null) {
					ChatUser user = getUserInfo(uid);
					String name = user != null && user.getName() != null && user.getName().length() > 0 ? user
							.getName() : m.getFromName();
					int sendStatus = received ? MsgCenter.SUCCESS
							: m.getSendedMsgStatus() == MsgCenter.FAIL ? -1 : m.getSendedMsgStatus();
					last = new LastPriMsg(uid, m.getContent(), m.getSendTime(), 0, name, sendStatus);
					map.put(uid, last);
				}
				if (received && m.isReadStatus() == MsgCenter.NOT_READ) {
					last.increaseUnread();
				}
			}
		} finally {
			c.close();
		}
		return new ArrayList<LastPriMsg>(map.values());
	}

	/** The stored chat partner, or null when unknown. */
	public ChatUser getUserInfo(int uid) {
		Cursor c = getDb().query(T_USER, new String[] { "uid", "name", "headUrl", "originDesc", "originSubType" },
				"uid = ?", new String[] { str(uid) }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			ChatUser user = new ChatUser();
			user.setUid(c.getInt(0));
			user.setName(c.getString(1));
			user.setHeadUrl(c.getString(2));
			user.setOriginDesc(c.getString(3));
			user.setOriginSubType(c.getInt(4));
			return user;
		} finally {
			c.close();
		}
	}

	/** Stores or replaces a chat partner. */
	public void saveUserInfo(ChatUser user) {
		ContentValues values = new ContentValues();
		values.put("uid", user.getUid());
		values.put("name", user.getName());
		values.put("headUrl", user.getHeadUrl());
		values.put("originDesc", user.getOriginDesc());
		values.put("originSubType", user.getOriginSubType());
		getDb().insertWithOnConflict(T_USER, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	private static AtoMsgPri readMsg(Cursor c) {
		Ack ack = new Ack(c.getInt(0), c.getInt(1), c.getInt(2), c.getLong(3));
		return new AtoMsgPri(ack, c.getLong(4), c.getLong(5), c.getString(6), c.getString(7), c.getString(8),
				c.getInt(9), c.getInt(10));
	}

	private static String str(int i) {
		return String.valueOf(i);
	}

	static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + T_MSG + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, fromId INTEGER,"
					+ " toId INTEGER, msgId INTEGER, time INTEGER, sendTime INTEGER, fromName TEXT, contentType TEXT,"
					+ " content TEXT, status INTEGER, readStatus INTEGER, UNIQUE (type, fromId, toId, msgId))");
			db.execSQL("CREATE INDEX msg_time ON " + T_MSG + " (time)");
			db.execSQL("CREATE TABLE " + T_USER + " (uid INTEGER PRIMARY KEY, name TEXT, headUrl TEXT, originDesc TEXT,"
					+ " originSubType INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
