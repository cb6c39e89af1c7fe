// Stand-in for it.sephiroth's RangeSeekBar (not served at any version): a seek bar with two thumbs, a start
// and an end between 0 and max, that the user drags and that reports the range to its listener.
package it.sephiroth.android.library.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeSeekBar extends View {
  public interface OnRangeSeekBarChangeListener {
    void onProgressChanged(RangeSeekBar seekBar, int progressStart, int progressEnd, boolean fromUser);

    void onStartTrackingTouch(RangeSeekBar seekBar);

    void onStopTrackingTouch(RangeSeekBar seekBar);
  }

  private static final int NONE = 0;
  private static final int START = 1;
  private static final int END = 2;

  private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final float thumbRadius;

  private int max = 100;
  private int progressStart = 0;
  private int progressEnd = 100;
  private int draggedThumb = NONE;
  private OnRangeSeekBarChangeListener listener;

  public RangeSeekBar(Context context) {
    this(context, null);
  }

  public RangeSeekBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    float density = context.getResources().getDisplayMetrics().density;
    thumbRadius = 10 * density;
    // Colors and sizes are fixed here and no XML attributes are read, whereas the library styles
    // the bar from attributes.
    trackPaint.setColor(0xFFCCCCCC);
    trackPaint.setStrokeWidth(2 * density);
    rangePaint.setColor(0xFFFF4F6B);
    rangePaint.setStrokeWidth(3 * density);
    thumbPaint.setColor(0xFFFF4F6B);
    setFocusable(true);
    setClickable(true);
  }

  public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
    this.listener = listener;
  }

  public int getMax() {
    return max;
  }

  /** Sets the upper end of the range; thumbs beyond it are pulled back to it. */
  public void setMax(int max) {
    this.max = Math.max(0, max);
    if (progressEnd > this.max || progressStart > this.max) {
      updateProgress(Math.min(progressStart, this.max), Math.min(progressEnd, this.max), false);
    }
    invalidate();
  }

  public int getProgressStart() {
    return progressStart;
  }

  public int getProgressEnd() {
    return progressEnd;
  }

  /** Moves both thumbs, kept within 0..max and start <= end; the listener hears of it (not from the user). */
  public void setProgress(int start, int end) {
    updateProgress(start, end, false);
  }

  private void updateProgress(int start, int end, boolean fromUser) {
    int newStart = clamp(start, 0, max);
    int newEnd = clamp(end, 0, max);
    if (newStart > newEnd) {
      if (draggedThumb == END) {
        newEnd = newStart;
      } else {
        newStart = newEnd;
      }
    }
    boolean changed = newStart != progressStart || newEnd != progressEnd;
    progressStart = newStart;
    progressEnd = newEnd;
    if (changed || !fromUser) {
      if (listener != null) {
        listener.onProgressChanged(this, progressStart, progressEnd, fromUser);
      }
      invalidate();
    }
  }

  private static int clamp(int value, int min, int max) {
    return Math.max(min, Math.min(max, value));
  }

  private float left() {
    return getPaddingLeft() + thumbRadius;
  }

  private float width() {
    return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
  }

  private float xOf(int progress) {
    return max == 0 ? left() : left() + width() * progress / max;
  }

  private int progressAt(float x) {
    return Math.round((x - left()) / width() * max);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int desiredHeight = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
    setMeasuredDimension(
        getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
        resolveSize(desiredHeight, heightMeasureSpec));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    canvas.drawLine(left(), y, left() + width(), y, trackPaint);
    float startX = xOf(progressStart);
    float endX = xOf(progressEnd);
    canvas.drawLine(startX, y, endX, y, rangePaint);
    canvas.drawCircle(startX, y, thumbRadius, thumbPaint);
    canvas.drawCircle(endX, y, thumbRadius, thumbPaint);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isEnabled()) {
      return false;
    }
    float x = event.getX();
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        float toStart = Math.abs(x - xOf(progressStart));
        float toEnd = Math.abs(x - xOf(progressEnd));
        // When both thumbs sit together, dragging right takes the end thumb, left the start one.
        if (toStart < toEnd || (toStart == toEnd && x < xOf(progressStart))) {
          draggedThumb = START;
        } else {
          draggedThumb = END;
        }
        if (getParent() != null) {
          getParent().requestDisallowInterceptTouchEvent(true);
        }
        setPressed(true);
        if (listener != null) {
          listener.onStartTrackingTouch(this);
        }
        moveDraggedThumb(x);
        return true;
      case MotionEvent.ACTION_MOVE:
        if (draggedThumb != NONE) {
          moveDraggedThumb(x);
        }
        return true;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (draggedThumb != NONE) {
          if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            moveDraggedThumb(x);
          }
          draggedThumb = NONE;
          setPressed(false);
          if (listener != null) {
            listener.onStopTrackingTouch(this);
          }
          if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
          }
        }
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }

  @Override
  public boolean performClick() {
    return super.performClick();
  }

  private void moveDraggedThumb(float x) {
    int progress = clamp(progressAt(x), 0, max);
    if (draggedThumb == START) {
      updateProgress(Math.min(progress, progressEnd), progressEnd, true);
    } else if (draggedThumb == END) {
      updateProgress(progressStart, Math.max(progress, progressStart), true);
    }
  }
}
