// Stand-in for the PLA library's MultiColumnListView: shows its adapter's items in two columns,
// one list row per pair (a plain grid, not a staggered one); scroll positions count rows.
package com.huewu.pla.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.huewu.pla.lib.internal.PLA_AbsListView;

public class MultiColumnListView extends PLA_AbsListView {
	private static final int COLUMNS = 2;

	public MultiColumnListView(Context context) {
		this(context, null);
	}

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new RowAdapter(adapter));
	}

	private class RowAdapter extends BaseAdapter {
		private final ListAdapter items;

		RowAdapter(ListAdapter items) {
			this.items = items;
			items.registerDataSetObserver(new DataSetObserver() {
				public void onChanged() {
					notifyDataSetChanged();
				}

				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		public int getCount() {
			return (items.getCount() + COLUMNS - 1) / COLUMNS;
		}

		public Object getItem(int row) {
			return items.getItem(row * COLUMNS);
		}

		public long getItemId(int row) {
			return row;
		}

		public View getView(int row, View convertView, ViewGroup parent) {
			LinearLayout line = (LinearLayout) convertView;
			if (line == null) {
				line = new LinearLayout(getContext());
				for (int c = 0; c < COLUMNS; c++) {
					line.addView(new FrameLayout(getContext()), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
				}
			}
			for (int c = 0; c < COLUMNS; c++) {
				int i = row * COLUMNS + c;
				FrameLayout cell = (FrameLayout) line.getChildAt(c);
				View old = cell.getChildCount() > 0 ? cell.getChildAt(0) : null;
				if (i < items.getCount()) {
					View v = items.getView(i, old, cell);
					if (v != old) {
						cell.removeAllViews();
						cell.addView(v);
					}
					cell.setVisibility(VISIBLE);
				} else {
					cell.setVisibility(INVISIBLE);
				}
			}
			return line;
		}
	}
}
