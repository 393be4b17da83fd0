/*
 * A TextView styled as a small rounded count badge that, once a drag listener is set, follows the
 * finger. On release it snaps back, or, if released more than 60 dp from where the touch began,
 * hides itself and calls onDragOut. Without a listener touches go to the normal TextView handling.
 * Dragging only changes translation, never the layout position.
 */
package com.bravonor.project.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.TextView;

/** 未读数角标，可拖拽清除 */
public class DragPointView extends TextView {

    public interface OnDragListencer {
        void onDragOut();
    }

    /**
     * Null means dragging is disabled; see onTouchEvent.
     */
    private OnDragListencer dragListencer;
    /**
     * Raw screen coordinates at touch-down, the origin for every move and for the release
     * distance.
     */
    private float downX;
    private float downY;

    public DragPointView(Context context) {
        this(context, null);
    }

    public DragPointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FF3B30"));
        // With a 16 dp minimum height, a 10 dp radius fully rounds the short ends.
        background.setCornerRadius(dp(10));
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) dp(16));
        setMinHeight((int) dp(16));
        int padding = (int) dp(4);
        setPadding(padding, 0, padding, 0);
        setSingleLine(true);
    }

    public void setDragListencer(OnDragListencer listencer) {
        this.dragListencer = listencer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No listener set: default handling and no dragging.
        if (dragListencer == null) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because translating the view moves its local coordinate
                // space, and local positions would feed back into the offset.
                downX = event.getRawX();
                downY = event.getRawY();
                if (parent != null) {
                    // Stops parents such as a scrolling list from taking the gesture away
                    // mid-drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(event.getRawX() - downX);
                setTranslationY(event.getRawY() - downY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // Translation is reset on every up or cancel, so the badge is back in place before
                // the decision.
                setTranslationX(0);
                setTranslationY(0);
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                // Only a real release clears the badge, never a cancel. Example at density 1: dx
                // 45 and dy 45 give about 63.6, which is more than 60, so it clears.
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.sqrt(dx * dx + dy * dy) > dp(60)) {
                    // Hidden before the listener runs; showing the badge again needs an explicit
                    // setVisibility(VISIBLE).
                    setVisibility(GONE);
                    dragListencer.onDragOut();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float dp(float value) {
        // Converts dp to pixels with this view's own display metrics.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
