/*
 * State flows one way. setViewPager registers PageListener and an adapter listener on the pager,
 * and notifyDataSetChanged builds one TextView per page into tabsContainer. Page events then set
 * currentPosition and currentPositionOffset, which updateTabStyles and onDraw read. onDraw paints
 * a full-width grey underline, then the indicator bar between the current tab's edges, blended
 * towards the next tab by the offset.
 */
package google.android.goshoppilibrary.pagerTab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import google.android.goshoppilibrary.util.AppColors;

/**
 * Tab strip for a ViewPager: one tab per page, titled by the adapter's getPageTitle, with a bar
 * under the current tab that follows the swipe. Tapping a tab selects its page, and tapping the
 * current tab again goes to the OnTabReselectedListener. The pager's page events are passed on
 * to the listener set through setOnPageChangeListener. Tabs are rebuilt whenever the pager gets
 * another adapter.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    /**
     * The scroll view's only child. Every tab is a TextView in it, and updateTabStyles casts each
     * child to TextView.
     */
    private final LinearLayout tabsContainer;
    private final PageListener pageListener = new PageListener();
    private final Paint paint = new Paint();
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private OnTabReselectedListener tabReselectedListener;
    /**
     * Page index, and the fraction of the swipe towards page currentPosition + 1 (from 0 up to
     * below 1). onDraw uses both.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    private final int indicatorHeight;
    private final int underlineHeight;
    private final int tabPadding;

    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
            notifyDataSetChanged();
        }
    };

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport lets the weighted tabs stretch to the strip's width. willNotDraw must be
        // false, or the view group skips onDraw and no bar appears.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);
        indicatorHeight = dp(3);
        underlineHeight = dp(1);
        tabPadding = dp(16);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Converts dp to pixels for this screen, truncating. For example, 3 dp is 6 px at density 2.0,
     * and 4 px at density 1.5 (4.5 truncated).
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        // Detaches both listeners from the old pager first, so a replaced pager no longer moves
        // this strip.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
            this.pager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        this.pager = pager;
        // A null pager throws here, after the old pager has already been detached.
        pager.addOnPageChangeListener(pageListener);
        pager.addOnAdapterChangeListener(adapterChangeListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        this.tabReselectedListener = listener;
    }

    /**
     * Rebuilds the tabs from the pager's adapter; with no adapter yet there are none.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager != null ? pager.getAdapter() : null;
        int tabCount = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < tabCount; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        // Resets to the pager's page with offset 0, so a rebuild during a swipe draws the bar at
        // rest under the current page.
        currentPosition = pager != null ? pager.getCurrentItem() : 0;
        currentPositionOffset = 0f;
        updateTabStyles();
        invalidate();
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tabs are only built when a pager is set, so pager is non-null whenever a tab can
                // be tapped.
                if (pager.getCurrentItem() != position) {
                    pager.setCurrentItem(position);
                } else if (tabReselectedListener != null) {
                    tabReselectedListener.onTabReselected(position);
                }
            }
        });
        // Tabs share the strip's width equally.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Selection follows currentPosition, which onPageSelected and notifyDataSetChanged set
            // before calling here. onPageScrolled does not restyle, so the bold tab changes only
            // when a page is selected.
            boolean selected = i == currentPosition;
            tab.setSelected(selected);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            tab.setTextColor(selected ? indicatorColor() : Color.GRAY);
        }
    }

    /**
     * The theme's sub-category marker colour, as the TabLayout of the category screen uses.
     */
    private int indicatorColor() {
        try {
            // Parsed on every call. A null or malformed colour string makes parseColor throw, and
            // dark grey is used instead.
            return Color.parseColor(AppColors.subCategoryMarker);
        } catch (Exception e) {
            return Color.DKGRAY;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int tabCount = tabsContainer.getChildCount();
        // Nothing is drawn in the layout editor or before tabs exist. Returning early also keeps
        // getChildAt below from reading an empty container.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(Color.LTGRAY);
        // The underline spans the tabs' full width along the bottom edge. The bar is drawn after
        // it, so the bar covers it.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

        // The position is clamped so that one past the last tab still picks a real child.
        View currentTab = tabsContainer.getChildAt(Math.min(currentPosition, tabCount - 1));
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // While swiping, the bar slides towards the next tab.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend of the edges. At offset 0.25, with the current tab spanning 0..100 and
            // the next 100..200: left = 0.25*100 + 0.75*0 = 25, and right = 0.25*200 + 0.75*100 =
            // 125.
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        paint.setColor(indicatorColor());
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page on the left of the swipe. Going back from page 2 to 1 reports 1
            // with an offset falling towards 0, so the same blend works in both directions.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentPositionOffset = 0f;
            updateTabStyles();
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once the swipe settles, the bar snaps to the pager's page with no offset, in case
            // the last scroll event left a fraction behind.
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                currentPosition = pager.getCurrentItem();
                currentPositionOffset = 0f;
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
