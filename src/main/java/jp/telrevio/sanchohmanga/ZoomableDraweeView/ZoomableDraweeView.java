package jp.telrevio.sanchohmanga.ZoomableDraweeView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.GenericDraweeView;

/**
 * The page view: a Fresco drawee that the reader pinches to zoom in and out, and drags to move
 * around while zoomed in. At normal scale a swipe is left to the pager, so pages still turn.
 */
public class ZoomableDraweeView extends GenericDraweeView {
    private static final float MAX_SCALE = 4f;

    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private float mScale = 1f;
    private float mTranslateX, mTranslateY;

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
                // The point under the fingers stays where it is.
                mTranslateX = detector.getFocusX() - (detector.getFocusX() - mTranslateX) * scale / mScale;
                mTranslateY = detector.getFocusY() - (detector.getFocusY() - mTranslateY) * scale / mScale;
                mScale = scale;
                keepPageOnScreen();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mTranslateX -= distanceX;
                mTranslateY -= distanceY;
                keepPageOnScreen();
                return true;
            }
        });
    }

    // The zoomed page always covers the view: no gap opens at its edges.
    private void keepPageOnScreen() {
        mTranslateX = Math.max(getWidth() * (1f - mScale), Math.min(0f, mTranslateX));
        mTranslateY = Math.max(getHeight() * (1f - mScale), Math.min(0f, mTranslateY));
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Zoomed in or pinching, the gesture is this view's; at normal scale the pager may take it.
        if (mScale > 1f || event.getPointerCount() > 1) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.translate(mTranslateX, mTranslateY);
        canvas.scale(mScale, mScale);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
