/*
 * Parses a gift-bag list response from JSON into public fields: a data object holding a header
 * text and a list of gifts, each with a name and content.
 */
package com.zenvono.pay.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包列表的返回数据
 */
public class GiftBagResponse {

	public Data data;

	public static class Data {
		public String headerInfo;
		public List<Gift> gifts;
	}

	public static class Gift {
		public String name;
		public String content;
	}

	/**
	 * 不是 JSON 时返回 null
	 */
	public static GiftBagResponse parse(String json) {
		try {
			JSONObject js = new JSONObject(json);
			GiftBagResponse resp = new GiftBagResponse();
			// A missing or non-object data leaves resp.data null rather than failing. Missing
			// headerInfo, name or content become empty strings through optString.
			JSONObject data = js.optJSONObject("data");
			if (data != null) {
				resp.data = new Data();
				resp.data.headerInfo = data.optString("headerInfo");
				resp.data.gifts = new ArrayList<Gift>();
				JSONArray gifts = data.optJSONArray("gifts");
				// A missing gifts array yields an empty list. An entry that is not an object makes
				// getJSONObject throw, so parse returns null.
				for (int i = 0; gifts != null && i < gifts.length(); i++) {
					Gift gift = new Gift();
					gift.name = gifts.getJSONObject(i).optString("name");
					gift.content = gifts.getJSONObject(i).optString("content");
					resp.data.gifts.add(gift);
				}
			}
			return resp;
		} catch (JSONException e) {
			return null;
		}
	}
}
