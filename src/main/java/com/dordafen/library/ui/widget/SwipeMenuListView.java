/*
 * Wraps the given adapter so each row view sits in a SwipeRow, whose menu is built once by the
 * MenuCreator when the row is made. onInterceptTouchEvent and onTouchEvent both hand moves to
 * track. track turns a mostly horizontal drag past the touch slop into a swipe, moves the row's
 * offset, and on release animates the row open or shut. openRow holds the row left open. It is
 * closed when a touch lands on another row or a menu button is tapped, and it is reset when its
 * view is reused for another position.
 */
package com.dordafen.library.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows slide left to reveal a menu of buttons made by the MenuCreator. A swipe
 * past half the menu width leaves it open; a tap on a button reports (position, menu, index) and
 * closes the row. Row taps and long taps still go to the ListView listeners.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private MenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private Interpolator closeInterpolator;

    /**
     * Scaled touch slop; a horizontal move must exceed it before a swipe starts.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Adapter position under the down point. Off the rows it is INVALID_POSITION, getChildAt
     * returns null for the out-of-range index, and no row can swipe.
     */
    private int touchPosition;
    /**
     * Offset of the row when the swipe began, so dragging an already open row continues from its
     * open position.
     */
    private int startOffset;
    private boolean swiping;
    private SwipeRow touchRow;
    /**
     * The row last released open, or null; track replaces it on every release.
     */
    private SwipeRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(MenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        this.closeInterpolator = interpolator;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter passes through so the list can be cleared. getAdapter then returns the
        // wrapper, and the caller's adapter is reached through getWrappedAdapter.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            touchPosition = pointToPosition((int) downX, (int) downY);
            View child = getChildAt(touchPosition - getFirstVisiblePosition());
            touchRow = child instanceof SwipeRow ? (SwipeRow) child : null;
            // A touch on another row, or off the rows, shuts the open row. A touch on the open row
            // itself keeps it, so the drag continues from startOffset.
            if (openRow != null && openRow != touchRow) {
                openRow.smoothTo(0, closeInterpolator);
                openRow = null;
            }
            // A drawer around the list would take the horizontal drag for itself.
            if (touchRow != null && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else if (track(ev)) {
            // Returning true here makes the row's children, such as the menu buttons, get a
            // cancel, and the rest of the gesture goes to onTouchEvent.
            return true;
        }
        // The down still reaches ListView, so it can track a row tap, long tap or scroll until a
        // swipe takes over.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Read before track, which sets swiping on the first qualifying move, so the cancel below
        // is sent only once per swipe.
        boolean wasSwiping = swiping;
        // A down always goes to ListView, because track has nothing to do for it.
        if (ev.getActionMasked() != MotionEvent.ACTION_DOWN && track(ev)) {
            if (!wasSwiping) {
                // The list must forget the press, so the swipe is not taken for a row tap.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Follows a horizontal drag of the touched row; true while the event belongs to a swipe.
     */
    private boolean track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Example with a slop of 8: dx -20 and dy 5 start a swipe, while dx -20 and dy 30
                // stay a list scroll. Once started, the swipe holds until up or cancel, even if
                // later moves are mostly vertical.
                if (!swiping && touchRow != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    startOffset = touchRow.offset;
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeStart(touchPosition);
                    }
                }
                if (swiping) {
                    // A drag to the left has a negative dx and raises the offset: a startOffset of
                    // 0 and a dx of -60 give 60, which setOffset clamps to the menu width.
                    touchRow.setOffset(startOffset - (int) dx);
                }
                return swiping;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    return false;
                }
                swiping = false;
                // With two 100 px items the menu is 200 wide, so an offset of 101 opens to 200,
                // while exactly 100 shuts. Opening uses the animator's default interpolator and
                // closing uses closeInterpolator.
                boolean open = touchRow.offset > touchRow.menuWidth() / 2;
                touchRow.smoothTo(open ? touchRow.menuWidth() : 0, open ? null : closeInterpolator);
                openRow = open ? touchRow : null;
                if (onSwipeListener != null) {
                    onSwipeListener.onSwipeEnd(touchPosition);
                }
                // The release of a swipe is consumed, so ListView fires no item click for it.
                return true;
            default:
                return false;
        }
    }

    /**
     * A list row: the adapter's view, with its menu laid out just past its right edge.
     */
    private class SwipeRow extends ViewGroup {

        /**
         * Built once, when the row is made, so a MenuCreator set later changes only rows made
         * after it.
         */
        final SwipeMenu menu;
        final LinearLayout menuView;
        View content;
        /**
         * Rebound by getView on every bind; a button reads it at click time, so it reports the
         * row's current position.
         */
        int position;
        /**
         * Pixels the content is shifted left: 0 is shut and menuWidth is fully open.
         */
        int offset;

        SwipeRow(View content) {
            super(SwipeMenuListView.this.getContext());
            menu = new SwipeMenu(getContext());
            // Without a MenuCreator the menu is empty, menuWidth is 0 and the row cannot move.
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                MenuItem item = menu.getMenuItems().get(i);
                ImageView button = new ImageView(getContext());
                button.setBackground(item.getBackground());
                // An icon of 0 leaves the button with only its background.
                if (item.getIcon() != 0) {
                    button.setImageResource(item.getIcon());
                }
                button.setScaleType(ImageView.ScaleType.CENTER);
                // The index is the item's place in the menu, counted from the left.
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                        // After reporting, the row shuts, and openRow is cleared only if it points
                        // at this row.
                        smoothTo(0, closeInterpolator);
                        if (openRow == SwipeRow.this) {
                            openRow = null;
                        }
                    }
                });
                // Width comes from the MenuItem in pixels; height follows the row.
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
            // Content is inserted at index 0, and setContent swaps it in place, so menuView always
            // stays the child after it.
            setContent(content);
        }

        void setContent(View view) {
            if (content != null) {
                removeView(content);
            }
            content = view;
            addView(content, 0);
        }

        int menuWidth() {
            int width = 0;
            for (MenuItem item : menu.getMenuItems()) {
                // Summed on each call, e.g. items of 120 and 80 give 200.
                width += item.getWidth();
            }
            return width;
        }

        void setOffset(int value) {
            // With a menu width of 200, 250 becomes 200 and -30 becomes 0.
            offset = Math.max(0, Math.min(menuWidth(), value));
            // Children are laid out directly, without a measure pass, so each drag or animation
            // frame moves them at once.
            place();
            invalidate();
        }

        void smoothTo(int target, Interpolator interpolator) {
            // Runs from the current offset to the target over 200 ms, and every frame goes through
            // setOffset and its clamp.
            ValueAnimator animator = ValueAnimator.ofInt(offset, target);
            animator.setDuration(200);
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset((Integer) animation.getAnimatedValue());
                }
            });
            animator.start();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // With no width limit the row takes the content's own measured width.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                measureChild(content, widthMeasureSpec, heightMeasureSpec);
                width = content.getMeasuredWidth();
            }
            // The content always spans the whole row, so the menu starts at the row's right edge.
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, content.getLayoutParams().height));
            int height = content.getMeasuredHeight();
            // The menu gets exactly its summed width and the content's height.
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            place();
        }

        private void place() {
            int width = getWidth();
            int height = getHeight();
            // Width 480 and offset 200 put the content at -200..280 and the menu at 280..480. At
            // offset 0 the menu sits at 480..680, outside the row.
            content.layout(-offset, 0, width - offset, height);
            menuView.layout(width - offset, 0, width - offset + menuWidth(), height);
        }
    }

    /**
     * Wraps the caller's adapter, putting each of its views inside a SwipeRow.
     */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // ListView hands back only views this adapter returned, so convertView is a SwipeRow
            // or null; view types come from the wrapped adapter.
            SwipeRow row = (SwipeRow) convertView;
            // The wrapped adapter gets the inner content as its convertView, so its own view reuse
            // keeps working.
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            if (row == null) {
                row = new SwipeRow(content);
            } else {
                // If the wrapped adapter returns a new view instead of reusing the old one, it
                // replaces the old content.
                if (content != row.content) {
                    row.setContent(content);
                }
                // A row reused for another position is shut, so an open menu does not move to a
                // different item. A rebind at the same position keeps its offset.
                if (row.position != position) {
                    row.setOffset(0);
                    if (openRow == row) {
                        openRow = null;
                    }
                }
            }
            row.position = position;
            return row;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            // Observers go straight to the wrapped adapter, so its data change notices reach the
            // list; the methods below delegate unchanged.
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
