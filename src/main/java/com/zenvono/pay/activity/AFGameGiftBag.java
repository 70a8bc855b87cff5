/*
 * Gift list for the current game, loaded page by page into an XListView. load marks the footer as
 * loading and posts the app's vid and the current page number to info/gift/list, and
 * GiftBagCallback handles the answer. Pull-to-refresh resets page to 1 and turns load-more back
 * on, while load-more requests whatever page is current. showStatus swaps the list for a text
 * message when nothing can be shown.
 */
package com.zenvono.pay.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.GiftBagResponse;
import com.zenvono.pay.net.HttpClient;
import com.zenvono.pay.net.UrlConfig;
import com.zenvono.pay.util.ResourceUtil;
import com.zenvono.pay.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 游戏礼包：分页加载，每页10个
 */
public class AFGameGiftBag extends BaseActivity {

	/**
	 * Static, so one value is shared by every instance; addHeader shows it as the list's header
	 * text.
	 */
	static String headerInfo;
	XListView listView;
	/**
	 * Page number sent with the next request; it starts at 1 and this class only resets it, on
	 * refresh.
	 */
	int page = 1;
	GiftBagResponse giftBagResponse;
	GiftAdapter adapter;
	private TextView statusView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "anfan_gift_bag"));
		listView = (XListView) findViewById(ResourceUtil.getId(this, "lv_gift"));
		statusView = (TextView) findViewById(ResourceUtil.getId(this, "tv_status"));
		adapter = new GiftAdapter(this);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Refresh starts over from page 1 and re-enables load-more in case an earlier load
				// switched it off.
				page = 1;
				listView.setPullLoadEnable(true);
				load();
			}

			@Override
			public void onLoadMore() {
				load();
			}
		});
		load();
	}

	private void load() {
		listView.getFooterView().setState(XListView.Footer.STATE_LOADING);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("vid", ZenvoNoPaySDK.getCPInfo().getAppId());
		params.put("page", String.valueOf(page));
		new HttpClient().request(this, UrlConfig.getUrl("info/gift/list"), new GiftBagCallback(this), params);
	}

	void addHeader() {
		TextView header = new TextView(this);
		header.setText(headerInfo);
		header.setPadding(20, 20, 20, 20);
		listView.addHeaderView(header);
	}

	/**
	 * 1 没有网络，3 没有内容
	 */
	void showStatus(int status) {
		// Status 1 gives the network message; any other value, such as 3, gives the empty-list
		// message.
		statusView.setText(status == 1 ? "网络不可用，请检查您的网络" : "暂无礼包");
		statusView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}

	static class GiftAdapter extends BaseAdapter {
		private final Context context;
		private List<GiftBagResponse.Gift> gifts = new ArrayList<GiftBagResponse.Gift>();

		GiftAdapter(Context context) {
			this.context = context;
		}

		/**
		 * Replaces the whole list by reference; getCount and getView read straight from whatever
		 * list was passed.
		 */
		void setData(List<GiftBagResponse.Gift> gifts) {
			this.gifts = gifts;
		}

		@Override
		public int getCount() {
			return gifts.size();
		}

		@Override
		public Object getItem(int position) {
			return gifts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are plain TextViews, so a recycled view can be cast back and reused.
			TextView row = convertView != null ? (TextView) convertView : new TextView(context);
			row.setPadding(20, 20, 20, 20);
			// Each row shows the gift name on the first line and its content on the second.
			row.setText(gifts.get(position).name + "\n" + gifts.get(position).content);
			return row;
		}
	}
}
