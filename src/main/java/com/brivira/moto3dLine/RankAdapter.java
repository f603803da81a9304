/*
 * Adapts the ranking screen's item list to a ListView one page at a time, reading the owner's
 * pageSize and pageIndex on every call, so a page change shows once the list is told its data
 * changed.
 */
package com.brivira.moto3dLine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ytt.game.moto3d.R;

import java.util.Map;

/**
 * Shows the current page of the ranking that ranlist.items holds: rank, name and value per row.
 */
final class RankAdapter extends BaseAdapter {
	final Context context;
	final ranlist owner;

	RankAdapter(Context context, ranlist owner) {
		this.context = context;
		this.owner = owner;
	}

	@Override
	public final int getCount() {
		// The rows left from this page onward, capped at pageSize and never below zero. With 23
		// items and pageSize 10, pages 0 to 2 give 10, 10 and 3 rows, and page 3 gives 0.
		return Math.max(0, Math.min(this.owner.pageSize, this.owner.items.size() - this.owner.pageIndex * this.owner.pageSize));
	}

	@Override
	public final Object getItem(int position) {
		// The position is relative to the page, so row 4 of page 2 with pageSize 10 reads item 24.
		return this.owner.items.get(this.owner.pageIndex * this.owner.pageSize + position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			// Inflates only when the list has no recycled row to reuse; the three texts are always
			// overwritten, so a reused row keeps no old values.
			row = LayoutInflater.from(this.context).inflate(R.layout.ranlist_item, parent, false);
		}
		// Each item is a map under the three text keys; a value that is not a String makes the
		// cast fail.
		Map item = (Map) getItem(position);
		((TextView) row.findViewById(R.id.online_ran_list0)).setText((String) item.get("online_ran_list0"));
		((TextView) row.findViewById(R.id.online_ran_list1)).setText((String) item.get("online_ran_list1"));
		((TextView) row.findViewById(R.id.online_ran_list2)).setText((String) item.get("online_ran_list2"));
		return row;
	}
}
