/*
 * Loads pages of the game's gift list into the list view of AFGameGiftBag. Each reply is
 * URL-decoded as UTF-8 and parsed. Page 1 replaces the stored response, while later pages append
 * their gifts to it, and the activity's page counter advances after each non-empty page. An empty
 * page 1 shows status 3, and an empty later page marks the footer failed.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.entity.GiftBagResponse;
import com.zenvono.pay.net.RequestCallback;
import com.zenvono.pay.util.AppUtils;
import com.zenvono.pay.util.Logger;
import com.zenvono.pay.view.XListView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class GiftBagCallback implements RequestCallback {
	
	final AFGameGiftBag giftBagActivity;

	GiftBagCallback(AFGameGiftBag activity) {
		this.giftBagActivity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(String url, String body) {
		// Stopping load-more first ends it on every path of a successful reply.
		giftBagActivity.listView.stopLoadMore();
		try {
			String decoded = URLDecoder.decode(body, "UTF-8");
			Logger.debug("AFGameGiftBag", "obj----" + decoded);
			
			GiftBagResponse resp = GiftBagResponse.parse(decoded);
			if (resp != null) {
				if (resp.data != null) {
					// The header info is static on the activity and is replaced by any reply with
					// data, even one with no gifts.
					AFGameGiftBag.headerInfo = resp.data.headerInfo;
					if (resp.data.gifts != null
							&& resp.data.gifts.size() > 0) {
						if (giftBagActivity.page == 1) {
							giftBagActivity.giftBagResponse = resp;
							// The header is added only while the list holds exactly one header
							// view, so reloading page 1 does not add it twice.
							if (giftBagActivity.listView
									.getHeaderViewsCount() == 1) {
								giftBagActivity.addHeader();
							}
						} else {
							giftBagActivity.giftBagResponse.data.gifts
									.addAll(resp.data.gifts);
						}
						giftBagActivity.adapter
								.setData(giftBagActivity.giftBagResponse.data.gifts);
						giftBagActivity.adapter
								.notifyDataSetChanged();
						giftBagActivity.page++;
						// A partial page of 10 means there is nothing more to load
						if (giftBagActivity.giftBagResponse.data.gifts.size() % 10 != 0) {
							giftBagActivity.listView.setPullLoadEnable(false);
							giftBagActivity.listView.getFooterView()
									.setState(XListView.Footer.STATE_END);
						}
					} else {
						if (giftBagActivity.page == 1) {
							giftBagActivity.showStatus(3);
						} else {
							giftBagActivity.listView
									.getFooterView()
									.setState(XListView.Footer.STATE_FAILED);
						}
					}
				}
			} else {
				// The decoded body goes in as the url argument, which onFailure only logs.
				onFailure(decoded, body);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String url, String message) {
		Logger.debug("AFGameGiftBag", "s----" + url);
		// On page 1 a missing network shows status 1 and anything else shows status 3. Later pages
		// only mark the footer failed.
		if (giftBagActivity.page == 1) {
			if (AppUtils
					.isNetworkAvailable(giftBagActivity)) {
				giftBagActivity.showStatus(3);
			} else {
				giftBagActivity.showStatus(1);
			}
		} else {
			giftBagActivity.listView.getFooterView().setState(XListView.Footer.STATE_FAILED);
		}
	}
	
}
