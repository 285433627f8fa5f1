// Stand-in for PinnedHeaderListView: a ListView of a SectionedBaseAdapter that draws the header
// of the section at the top pinned while that section's items scroll under it.
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {
	private View pinned;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		ListAdapter a = getAdapter();
		if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
		if (!(a instanceof SectionedBaseAdapter) || getChildCount() == 0) return;
		SectionedBaseAdapter adapter = (SectionedBaseAdapter) a;
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (first < 0 || first >= adapter.getCount() || (adapter.isSectionHeader(first) && getChildAt(0).getTop() >= 0)) return;
		pinned = adapter.getSectionHeaderView(adapter.getSectionForPosition(first), pinned, this);
		pinned.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		pinned.layout(0, 0, getWidth(), pinned.getMeasuredHeight());
		float y = 0;
		int next = first + 1;
		if (getChildCount() > 1 && next < adapter.getCount() && adapter.isSectionHeader(next)) {
			y = Math.min(0, getChildAt(1).getTop() - pinned.getHeight());
		}
		canvas.save();
		canvas.translate(0, y);
		pinned.draw(canvas);
		canvas.restore();
	}
}
