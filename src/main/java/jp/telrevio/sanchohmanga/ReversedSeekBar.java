package jp.telrevio.sanchohmanga;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * The viewer's seek bar. Its progress runs from right to left, as a manga is read: it is drawn and
 * touched mirrored, and everything else is inherited from SeekBar.
 */
public class ReversedSeekBar extends SeekBar {

    public ReversedSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.scale(-1f, 1f, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A mirrored copy, so the parent's event keeps its own coordinates.
        MotionEvent mirrored = MotionEvent.obtain(event);
        mirrored.setLocation(getWidth() - event.getX(), event.getY());
        boolean handled = super.onTouchEvent(mirrored);
        mirrored.recycle();
        return handled;
    }
}
