/*
 * Stand-in for AMap's PoiSearch (com.amap.api.services.poisearch), whose service cannot be had:
 * searches the place list of PlaceBook (stubs/places.txt) by keyword, type and city, one page at a
 * time, and answers on the main thread with rCode 0. An empty keyword finds nothing.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceBook;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		List<PoiItem> all = PlaceBook.search(query.keyword, query.type, query.city);
		int from = Math.min(all.size(), query.pageNum * query.pageSize);
		final PoiResult result = new PoiResult(query,
				new ArrayList<PoiItem>(all.subList(from, Math.min(all.size(), from + query.pageSize))));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onPoiSearched(result, 0);
				}
			}
		});
	}

	public static class Query {
		final String keyword, type, city;
		int pageSize = 20, pageNum;

		public Query(String keyword, String type, String city) {
			this.keyword = keyword;
			this.type = type;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
	}
}
