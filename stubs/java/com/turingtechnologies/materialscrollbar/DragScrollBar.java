// Replacement for the MaterialScrollBar library, which no registry here serves: a bar that attaches
// itself along the right edge of a list, in the list's parent, shows where the list is scrolled,
// and scrolls the list to the matching position while it is dragged.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DragScrollBar extends View {
    private final RecyclerView mRecyclerView;
    private final boolean mLightOnTouch;
    private final Paint mPaint = new Paint();
    private final int mWidth;
    private AlphabetIndicator mIndicator;
    private boolean mHeld;

    /**
     * @param lightOnTouch makes the handle lighter while it is held
     */
    public DragScrollBar(Context context, RecyclerView recyclerView, boolean lightOnTouch) {
        super(context);
        mRecyclerView = recyclerView;
        mLightOnTouch = lightOnTouch;
        mWidth = (int) (12 * getResources().getDisplayMetrics().density);
        ((ViewGroup) recyclerView.getParent()).addView(this,
                new FrameLayout.LayoutParams(mWidth, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                invalidate();
            }
        });
    }

    /**
     * @param addSpace leaves a gap of the bar's width between the indicator and the bar
     */
    public void setIndicator(AlphabetIndicator indicator, boolean addSpace) {
        mIndicator = indicator;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP);
        params.rightMargin = addSpace ? 2 * mWidth : mWidth;
        indicator.setVisibility(GONE);
        ((ViewGroup) getParent()).addView(indicator, params);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        mHeld = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        if (mHeld) {
            getParent().requestDisallowInterceptTouchEvent(true);
            scrollListTo(event.getY());
        } else if (mIndicator != null) {
            mIndicator.setVisibility(GONE);
        }
        invalidate();
        return true;
    }

    private void scrollListTo(float y) {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        float fraction = Math.max(0f, Math.min(1f, y / getHeight()));
        int position = Math.round(fraction * (adapter.getItemCount() - 1));
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        if (mIndicator != null && adapter instanceof INameableAdapter) {
            mIndicator.setText(String.valueOf(((INameableAdapter) adapter).getCharacterForElement(position)));
            mIndicator.setTranslationY(Math.max(0f, Math.min(y, getHeight() - mIndicator.getHeight())));
            mIndicator.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int range = mRecyclerView.computeVerticalScrollRange() - mRecyclerView.computeVerticalScrollExtent();
        float fraction = range > 0 ? (float) mRecyclerView.computeVerticalScrollOffset() / range : 0f;
        float handleHeight = 4 * mWidth;
        float top = fraction * (getHeight() - handleHeight);
        mPaint.setColor(mHeld && mLightOnTouch ? Color.LTGRAY : Color.GRAY);
        canvas.drawRect(0, top, getWidth(), top + handleHeight, mPaint);
    }
}
