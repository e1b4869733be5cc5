/*
 * Builds CommentData objects from JSON: getCommentData walks an array and hands each element to
 * makeCommentData, which copies named keys into the public fields with the org.json opt getters,
 * so missing keys fall back to defaults instead of throwing.
 */
package com.vallalia.dangdi.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentData {
	public String imageurl;
	public String nick;
	public String createTime;
	public String userName;
	// 内容
	public String content;
	// id
	public long id;
	// userid
	public long userid;
	// 角标
	public int isSupplier;
	// orderid
	public long orderId;
	// userkey
	public long userKey;
	// 更新时间
	public long modtime;
	// 回复评论
	private List<CommentData> relyData = new ArrayList<CommentData>();
	// 评分
	public int score;

	/**
	 * Returns the comments in array order; a null jarr throws at jarr.length().
	 */
	public static ArrayList<CommentData> getCommentData(JSONArray jarr) {
		ArrayList<CommentData> list = new ArrayList<>();
		for (int i = 0; i < jarr.length(); ++i) {
			// optJSONObject gives null for an entry that is not an object, and makeCommentData
			// then returns a CommentData with every field at its default, which is still added.
			final JSONObject jobj = jarr.optJSONObject(i);

			final CommentData data = makeCommentData(jobj);

			if (data != null) {
				list.add(data);
			}
		}

		return list;
	}

	public static CommentData makeCommentData(JSONObject jobj) {
		CommentData rets = new CommentData();
		if (jobj != null) {
			// Absent keys give "" from optString and 0 from optLong or optInt, so {"id":7} yields
			// id 7, content "" and score 0.
			rets.createTime = jobj.optString("createTime");
			rets.id = jobj.optLong("id");
			rets.userid = jobj.optLong("userid");
			rets.imageurl = jobj.optString("imageurl");
			rets.content = jobj.optString("content");
			rets.nick = jobj.optString("nick");
			rets.isSupplier = jobj.optInt("isSupplier");
			rets.score = jobj.optInt("score");
			rets.orderId = jobj.optLong("orderId");
			rets.userKey = jobj.optLong("userKey");
			final JSONObject replyJobj = jobj.optJSONObject("replies");

			if (replyJobj != null) {
			}

		}

		return rets;
	}
}
