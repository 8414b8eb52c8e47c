/*
 * Stand-in for the Wear support library's WearableListView, which no registry serves: a vertical
 * scrolling list built from its Adapter, one row for each item. The first and last rows can scroll
 * to the centre, a tap on a row goes to the ClickListener, each scroll is reported to the
 * OnScrollListeners, and the row nearest the centre is told so when its view listens for it.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds every row at once in a vertical LinearLayout inside a ScrollView and keeps them all. The
 * library's list is a RecyclerView instead: it recycles row views and snaps the nearest row to the
 * centre when scrolling stops. Here the list may rest at any scroll position.
 */
public class WearableListView extends ScrollView {

    private final LinearLayout mRows;
    private final List<OnScrollListener> mScrollListeners = new ArrayList<OnScrollListener>();
    private Adapter mAdapter;
    private ClickListener mClickListener;
    private int mCentralPosition = -1;

    public WearableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        addView(mRows, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        adapter.mListView = this;
        adapter.notifyDataSetChanged();
    }

    public void setClickListener(ClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    private void rebuildRows() {
        mRows.removeAllViews();
        mCentralPosition = -1;
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            final ViewHolder holder = mAdapter.onCreateViewHolder(mRows, 0);
            mAdapter.onBindViewHolder(holder, i);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onClick(holder);
                    }
                }
            });
            mRows.addView(holder.itemView);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mRows.getChildCount() > 0) {
            // Half the list's height around the rows lets the first and the last reach the centre.
            int padding = (getHeight() - mRows.getChildAt(0).getHeight()) / 2;
            if (mRows.getPaddingTop() != padding) {
                // Laid out again with the padding, and the centre found then.
                mRows.setPadding(0, padding, 0, padding);
                return;
            }
        }
        updateCentralPosition(false);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : mScrollListeners) {
            listener.onScroll(t - oldt);
            listener.onAbsoluteScrollChange(t);
        }
        updateCentralPosition(true);
    }

    private void updateCentralPosition(boolean animate) {
        int center = getScrollY() + getHeight() / 2;
        int nearest = -1;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < mRows.getChildCount(); i++) {
            View row = mRows.getChildAt(i);
            int distance = Math.abs((row.getTop() + row.getBottom()) / 2 - center);
            if (distance < nearestDistance) {
                nearest = i;
                nearestDistance = distance;
            }
        }
        if (nearest < 0 || nearest == mCentralPosition) {
            return;
        }
        mCentralPosition = nearest;
        for (int i = 0; i < mRows.getChildCount(); i++) {
            View row = mRows.getChildAt(i);
            if (row instanceof OnCenterProximityListener) {
                if (i == nearest) {
                    ((OnCenterProximityListener) row).onCenterPosition(animate);
                } else {
                    ((OnCenterProximityListener) row).onNonCenterPosition(animate);
                }
            }
        }
        for (OnScrollListener listener : mScrollListeners) {
            listener.onCentralPositionChanged(nearest);
        }
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter {
        private WearableListView mListView;

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            if (mListView != null) {
                mListView.rebuildRows();
            }
        }
    }

    public interface ClickListener {
        void onClick(ViewHolder viewHolder);

        /**
         * This stub never calls this method, whereas the library calls it on a tap above the first
         * row.
         */
        void onTopEmptyRegionClick();
    }

    public interface OnScrollListener {
        void onScroll(int scroll);

        void onAbsoluteScrollChange(int scroll);

        /**
         * Never called here, whereas the library reports its idle, dragging and settling states
         * through it.
         */
        void onScrollStateChanged(int scrollState);

        void onCentralPositionChanged(int centralPosition);
    }

    public interface OnCenterProximityListener {
        void onCenterPosition(boolean animate);

        void onNonCenterPosition(boolean animate);
    }
}
