/*
 * A grid view that listens to its own scroll events and turns them into three callbacks for a
 * single registered listener. Direction comes from comparing each first-visible index with the
 * previous one. The listener hears up or down only when the top item changes, and hears stop when
 * scrolling goes idle.
 */
package galreza.ezzetech.com.plycash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/** Tells its listener when it scrolls up (to the first item), down, and stops. */
public class V3GridScrollView extends GridView implements AbsListView.OnScrollListener {

    public interface OnDetectScrollListener {
        void onUpScrolling();

        void onDownScrolling();

        void onStopScrolling();
    }

    private OnDetectScrollListener listener;
    /**
     * First visible position from the last onScroll call; it starts at 0.
     */
    private int lastFirst;

    public V3GridScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view registers itself. A later setOnScrollListener call from outside would replace
        // this detection.
        setOnScrollListener(this);
    }

    public void setOnDetectScrollListener(OnDetectScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (listener != null && scrollState == SCROLL_STATE_IDLE) {
            listener.onStopScrolling();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, the first visible item moving from 3 to 0 reports up, and 0 to 3 reports
        // down. Equal indices report nothing.
        if (listener != null && firstVisibleItem < lastFirst) {
            listener.onUpScrolling();
        } else if (listener != null && firstVisibleItem > lastFirst) {
            listener.onDownScrolling();
        }
        // This is updated even with no listener, so a listener set later compares against the
        // current position.
        lastFirst = firstVisibleItem;
    }
}
