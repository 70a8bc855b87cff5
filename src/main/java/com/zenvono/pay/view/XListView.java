/*
 * ListView with a clickable header that asks the listener to refresh and a clickable Footer that
 * asks it to load more. The Footer's state decides both its label and whether a click triggers
 * loading. Callers move it to loading, failed or end through getFooterView, and stopLoadMore
 * returns a loading footer to normal.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 列表：顶部一行点击刷新，底部一行点击加载更多
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private Footer footer;
	private boolean pullLoadEnable = true;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextView header = new TextView(context);
		header.setText("点击刷新");
		header.setPadding(20, 20, 20, 20);
		header.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRefresh();
				}
			}
		});
		addHeaderView(header);
		footer = new Footer(context);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int state = footer.getState();
				// Load-more fires only when it is enabled, a listener is set and the footer is
				// normal or failed, so clicks while loading or at the end are ignored. The click
				// does not change the state itself.
				if (pullLoadEnable && listener != null && (state == Footer.STATE_NORMAL || state == Footer.STATE_FAILED)) {
					listener.onLoadMore();
				}
			}
		});
		addFooterView(footer);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	public void stopLoadMore() {
		if (footer.getState() == Footer.STATE_LOADING) {
			footer.setState(Footer.STATE_NORMAL);
		}
	}

	public Footer getFooterView() {
		return footer;
	}

	public static class Footer extends TextView {
		/**
		 * State codes; setState labels any value other than loading, failed or end as normal.
		 */
		public static final int STATE_NORMAL = 0;
		public static final int STATE_LOADING = 2;
		public static final int STATE_FAILED = 3;
		public static final int STATE_END = 4;

		private int state;

		public Footer(Context context) {
			super(context);
			setPadding(20, 20, 20, 20);
			setState(STATE_NORMAL);
		}

		public void setState(int state) {
			this.state = state;
			if (state == STATE_LOADING) {
				setText("正在加载...");
			} else if (state == STATE_FAILED) {
				setText("加载失败，点击重试");
			} else if (state == STATE_END) {
				setText("没有更多了");
			} else {
				setText("查看更多");
			}
		}

		public int getState() {
			return state;
		}
	}
}
