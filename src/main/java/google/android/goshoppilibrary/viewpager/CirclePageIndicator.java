/*
 * Draws one dot per adapter page of the attached ViewPager and keeps the filled dot on the pager's
 * selected page. setViewPager makes this view the pager's page-change listener, so onPageSelected
 * moves the dot and all three page callbacks reach the optional listener. onMeasure and onDraw
 * both read the page count from the adapter each time, so after the adapter changes,
 * notifyDataSetChanged must run to resize and redraw. setCurrentItem drives the pager, so it needs
 * setViewPager to have run first.
 */
package google.android.goshoppilibrary.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import google.android.goshoppilibrary.util.AppColors;

/**
 * Row of circles under a ViewPager, one per page, centred, with the current page's circle filled
 * in the theme's banner colour (AppColors.bannerNavCircle) and the others drawn as outlines. It
 * listens to the pager itself and passes every page event on to the listener set through
 * setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint pageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pageStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius is 4 dp in pixels and the gap is one diameter; at density 2 that gives radius 8 px
     * and gap 16 px.
     */
    private final float radius;
    private final float gap;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        gap = radius * 2;
        pageFill.setStyle(Paint.Style.FILL);
        pageStroke.setStyle(Paint.Style.STROKE);
        pageStroke.setStrokeWidth(radius / 3);
        pageStroke.setColor(Color.GRAY);
    }

    /**
     * Yields 0 without a pager or adapter, which makes onDraw draw nothing.
     */
    private int pageCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    /**
     * The colour string is parsed on every draw; if it can't be parsed, the catch falls back to
     * dark grey.
     */
    private int fillColor() {
        try {
            return Color.parseColor(AppColors.bannerNavCircle);
        } catch (Exception e) {
            return Color.DKGRAY;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        // Example with radius 8, gap 16, 3 pages, no padding, width 200: step 32, rowWidth
        // 48+32=80, startX (200-80)/2+8=68, so centres fall at 68, 100 and 132.
        float step = radius * 2 + gap;
        float rowWidth = count * radius * 2 + (count - 1) * gap;
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        pageFill.setColor(fillColor());
        for (int i = 0; i < count; i++) {
            float cx = startX + i * step;
            // A mCurrentPage outside 0..count-1 leaves every dot outlined.
            if (i == mCurrentPage) {
                canvas.drawCircle(cx, cy, radius, pageFill);
            } else {
                canvas.drawCircle(cx, cy, radius - pageStroke.getStrokeWidth() / 2, pageStroke);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At least one dot's room is reserved even with no pages; ceil and the extra pixel round
        // fractional sizes up, e.g. radius 8, gap 16, 3 pages: width ceil(48+32+1)=81, height 17.
        int count = Math.max(pageCount(), 1);
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight() + count * radius * 2 + (count - 1) * gap + 1);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + radius * 2 + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Detaches from the previous pager so it stops calling this view; passing the same pager
        // again just re-registers.
        if (mViewPager != null && mViewPager != view) {
            mViewPager.setOnPageChangeListener(null);
        }
        mViewPager = view;
        mViewPager.setOnPageChangeListener(this);
        // Also called again after the pager gets a new adapter, so the page count is read anew.
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // mCurrentPage is set here as well, so the dot moves with this call and doesn't depend on
        // the pager's callback.
        mViewPager.setCurrentItem(item);
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        if (mViewPager != null) {
            // Re-reads the selected page; requestLayout is needed because the page count sets the
            // measured width.
            mCurrentPage = mViewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a selection moves the filled dot; scroll progress is passed on without redrawing.
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
