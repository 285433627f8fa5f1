// Stand-in for PinnedHeaderListView's SectionedBaseAdapter: flattens sections into list rows,
// each section's header row followed by its items.
package za.co.immedia.pinnedheaderlistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {
	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	public final int getCount() {
		int count = 0;
		for (int s = 0; s < getSectionCount(); s++) count += getCountForSection(s) + 1;
		return count;
	}

	public int getSectionForPosition(int position) {
		int start = 0;
		for (int s = 0; s < getSectionCount(); s++) {
			start += getCountForSection(s) + 1;
			if (position < start) return s;
		}
		return getSectionCount() - 1;
	}

	public int getPositionInSectionForPosition(int position) {
		int start = 0;
		for (int s = 0; s < getSectionCount(); s++) {
			int end = start + getCountForSection(s) + 1;
			if (position < end) return position - start - 1;
			start = end;
		}
		return -1;
	}

	public boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) == -1;
	}

	public final Object getItem(int position) {
		return isSectionHeader(position) ? null : getItem(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	public final long getItemId(int position) {
		return isSectionHeader(position) ? -1 : getItemId(getSectionForPosition(position), getPositionInSectionForPosition(position));
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		return isSectionHeader(position) ? getSectionHeaderView(section, convertView, parent)
				: getItemView(section, getPositionInSectionForPosition(position), convertView, parent);
	}

	public final int getItemViewType(int position) {
		return isSectionHeader(position) ? 1 : 0;
	}

	public final int getViewTypeCount() {
		return 2;
	}
}
