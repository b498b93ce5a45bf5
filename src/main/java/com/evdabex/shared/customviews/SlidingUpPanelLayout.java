/*
 * Lays out two children: the first fills the padded area, and the second is placed vertically by
 * one float, mSlideOffset, which panelTopForOffset turns into a top edge. setPanelState animates
 * that offset with a ValueAnimator, moves the panel with offsetTopAndBottom on each frame,
 * notifies listeners, and keeps the state at DRAGGING until the animation ends. onMeasure
 * recomputes a resting offset because the hidden offset depends on measured heights. drawChild
 * paints the fade over the content above the panel, and the touch methods take touches that start
 * there so that taps can be reported.
 */
package com.evdabex.shared.customviews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.evdabex.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A layout with two children: the main content (first child) and a panel (second child) that
 * slides up over it from the bottom edge.
 * <p>
 * The panel rests in one of four states: {@link PanelState#HIDDEN} (below the bottom edge),
 * {@link PanelState#COLLAPSED} (only the top {@code umanoPanelHeight} of it shows, 0 by default),
 * {@link PanelState#ANCHORED} (opened to the anchor point, a fraction of its full height) and
 * {@link PanelState#EXPANDED} (fully open). {@link #setPanelState(PanelState)} slides it to a state;
 * while it moves the state is {@link PanelState#DRAGGING}. Listeners hear every step of the slide
 * and every change of state.
 * <p>
 * While the panel is open, the main content is dimmed by the fade colour and a tap on the dimmed
 * part goes to the fade click listener instead of the content below.
 * <p>
 * XML attributes: {@code umanoPanelHeight} (dimension), {@code umanoFadeColor} (color),
 * {@code umanoAnchorPoint} (float) and {@code umanoInitialState} (expanded, collapsed, anchored,
 * hidden; hidden by default).
 */
public class SlidingUpPanelLayout extends ViewGroup {

    /**
     * Where the panel is.
     */
    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        /**
         * Set only while a setPanelState slide runs; it is never a target state.
         */
        DRAGGING
    }

    /**
     * Hears the panel move and change state.
     */
    public interface PanelSlideListener {
        /**
         * @param slideOffset 0 when collapsed, 1 when expanded, below 0 towards hidden
         */
        void onPanelSlide(View panel, float slideOffset);

        /**
         * Called once per real change of state, including the moves into and out of DRAGGING that
         * bracket each animated slide.
         */
        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    /**
     * Fade colour used when no umanoFadeColor is given. Its top byte is the largest alpha the fade
     * reaches, at offset 1.
     */
    private static final int DEFAULT_FADE_COLOR = 0x99000000;
    /**
     * Every animated slide takes this long, whatever the distance it covers.
     */
    private static final int SLIDE_DURATION_MS = 300;

    /**
     * Pixels of the panel that show when it is collapsed; the hidden offset must move the panel
     * past this strip.
     */
    private int mPanelHeight;
    private int mFadeColor;
    /**
     * Defaults to 1, so ANCHORED opens the panel as far as EXPANDED until a smaller point is set.
     */
    private float mAnchorPoint = 1f;
    private PanelState mState;
    /**
     * The panel's position: 0 collapsed, 1 expanded, the anchor point when anchored, and the
     * (negative) hidden offset when hidden.
     */
    private float mSlideOffset;
    /**
     * Iteration works over a snapshot of the list, so a listener can add listeners during a
     * callback without disturbing the loop in progress.
     */
    private final List<PanelSlideListener> mPanelSlideListeners = new CopyOnWriteArrayList<>();
    private View.OnClickListener mFadeOnClickListener;
    /**
     * The running slide, or null while the panel rests. setPanelState cancels it before starting
     * another.
     */
    private ValueAnimator mAnimator;
    private final Paint mFadePaint = new Paint();
    /**
     * Largest movement in pixels, on either axis, that still counts as a tap on the fade.
     */
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Set on ACTION_DOWN when the touch starts on the faded content. While it is true, the rest of
     * the gesture is intercepted and handled by onTouchEvent.
     */
    private boolean mTouchOnFade;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Defaults for layouts created in code; when XML attributes are present they are
        // overwritten below.
        mFadeColor = DEFAULT_FADE_COLOR;
        mState = PanelState.HIDDEN;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SlidingUpPanelLayout);
            mPanelHeight = ta.getDimensionPixelSize(R.styleable.SlidingUpPanelLayout_umanoPanelHeight, 0);
            mFadeColor = ta.getColor(R.styleable.SlidingUpPanelLayout_umanoFadeColor, DEFAULT_FADE_COLOR);
            mAnchorPoint = ta.getFloat(R.styleable.SlidingUpPanelLayout_umanoAnchorPoint, 1f);
            // The attribute value indexes PanelState.values(), so it must be an ordinal from 0 to
            // 4 in the enum's declared order.
            int initial = ta.getInt(R.styleable.SlidingUpPanelLayout_umanoInitialState, PanelState.HIDDEN.ordinal());
            mState = PanelState.values()[initial];
            ta.recycle();
        }
        // No children are attached yet, so a HIDDEN start gets -1 here from a zero slide range.
        // onMeasure replaces this value once sizes are known.
        mSlideOffset = offsetForState(mState);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Lets the layout draw itself; ViewGroups skip their own drawing by default.
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so this is the first point where the initial state
        // can show or hide the panel.
        applyPanelVisibility();
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        mPanelSlideListeners.add(listener);
    }

    /**
     * Sets the fraction of the panel's full height that {@link PanelState#ANCHORED} opens it to.
     */
    public void setAnchorPoint(float anchorPoint) {
        // Values outside (0, 1] are ignored. An anchored panel moves to the new point at the next
        // layout, without animation.
        if (anchorPoint > 0 && anchorPoint <= 1) {
            mAnchorPoint = anchorPoint;
            if (mState == PanelState.ANCHORED) {
                mSlideOffset = anchorPoint;
                requestLayout();
            }
        }
    }

    /**
     * Called on a tap on the dimmed main content while the panel is open.
     */
    public void setFadeOnClickListener(View.OnClickListener listener) {
        mFadeOnClickListener = listener;
    }

    /**
     * Slides the panel to the given state (at once when the layout has not been laid out yet).
     * {@link PanelState#DRAGGING} is not a resting state and is ignored.
     */
    public void setPanelState(PanelState state) {
        if (state == null || state == PanelState.DRAGGING) {
            return;
        }
        // Any running slide is cancelled first, so its end listener never applies its old target.
        // A cancelled slide leaves mState at DRAGGING, so the same-state check below cannot match
        // and a new slide always starts.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // A resting panel asked for its current state does nothing.
        if (state == mState) {
            return;
        }
        final float target = offsetForState(state);
        View panel = getPanel();
        // Without a laid-out panel there is nothing to animate, so the offset and state jump
        // straight to the target and the next layout places the panel. Listeners get the state
        // change but no onPanelSlide.
        if (panel == null || !isLaidOut() || getHeight() == 0) {
            mSlideOffset = target;
            setStateInternal(state);
            requestLayout();
            return;
        }
        // Made visible before the slide so that a panel leaving HIDDEN shows while it moves.
        // Without this it would stay invisible until the end, because mState changes only then.
        panel.setVisibility(View.VISIBLE);
        final PanelState finalState = state;
        // Starts from the current offset, so a slide that replaces a cancelled one continues from
        // where the panel stopped.
        mAnimator = ValueAnimator.ofFloat(mSlideOffset, target);
        mAnimator.setDuration(SLIDE_DURATION_MS);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame moves the panel directly, without requesting a layout, and then
                // reports the new offset to listeners.
                mSlideOffset = (Float) animation.getAnimatedValue();
                placePanel();
                dispatchOnPanelSlide();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                // Records the cancel because onAnimationEnd still follows it, and a replaced slide
                // must not apply its own state.
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                mAnimator = null;
                // The last frame may stop short of the target, so the panel is snapped to it
                // before listeners hear the new state.
                mSlideOffset = target;
                placePanel();
                setStateInternal(finalState);
            }
        });
        // Listeners hear the move to DRAGGING before the first frame is drawn.
        setStateInternal(PanelState.DRAGGING);
        mAnimator.start();
    }

    /**
     * Applies a state change only once: panel visibility follows the new state, and listeners
     * receive both the old and the new state. A repeated call with the same state does nothing.
     */
    private void setStateInternal(PanelState state) {
        if (mState == state) {
            return;
        }
        PanelState previous = mState;
        mState = state;
        applyPanelVisibility();
        View panel = getPanel();
        for (PanelSlideListener l : mPanelSlideListeners) {
            l.onPanelStateChanged(panel, previous, state);
        }
    }

    private void dispatchOnPanelSlide() {
        View panel = getPanel();
        for (PanelSlideListener l : mPanelSlideListeners) {
            l.onPanelSlide(panel, mSlideOffset);
        }
    }

    private void applyPanelVisibility() {
        View panel = getPanel();
        if (panel != null) {
            // INVISIBLE rather than GONE keeps the hidden panel in onMeasure, so getSlideRange and
            // the hidden offset still use its height.
            panel.setVisibility(mState == PanelState.HIDDEN ? View.INVISIBLE : View.VISIBLE);
        }
        invalidate();
    }

    /**
     * Child order defines the roles: index 0 is the content and index 1 is the panel. Any further
     * children are measured but never laid out.
     */
    private View getMain() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    /**
     * The distance the panel travels between collapsed and expanded.
     */
    private int getSlideRange() {
        View panel = getPanel();
        // The panel's full height minus the collapsed strip, floored at 0. Example: a 600 px panel
        // with a 100 px strip travels 500 px.
        return panel == null ? 0 : Math.max(panel.getMeasuredHeight() - mPanelHeight, 0);
    }

    private float offsetForState(PanelState state) {
        switch (state) {
            case EXPANDED:
                return 1f;
            case ANCHORED:
                return mAnchorPoint;
            case HIDDEN:
                // With a 100 px strip and a 500 px range, HIDDEN is -101/500 = -0.202. This puts
                // the panel's top 101 px below the collapsed top, one pixel past the strip.
                int range = getSlideRange();
                // far enough below collapsed that nothing of the panel shows
                return range == 0 ? -1f : -(float) (mPanelHeight + 1) / range;
            case COLLAPSED:
            default:
                return 0f;
        }
    }

    /**
     * The top edge is the collapsed top minus offset times range, capped at the layout's bottom. A
     * resting HIDDEN panel, or a negative offset with no range, goes straight to the bottom edge.
     * Example: height 1000, no padding, 100 px strip, 500 px range and offset 0.5 give 900 - 250 =
     * 650.
     */
    private int panelTopForOffset(float offset) {
        if (mState == PanelState.HIDDEN || (offset < 0 && getSlideRange() == 0)) {
            return getMeasuredHeight();
        }
        int collapsedTop = getMeasuredHeight() - getPaddingBottom() - mPanelHeight;
        // The int cast truncates toward zero, and the cap keeps a hidden-bound panel from being
        // placed below the layout's bottom.
        return Math.min((int) (collapsedTop - offset * getSlideRange()), getMeasuredHeight());
    }

    private void placePanel() {
        View panel = getPanel();
        if (panel == null) {
            return;
        }
        int top = panelTopForOffset(mSlideOffset);
        // Shifts the laid-out panel by the difference between its current and wanted top, without
        // a layout pass. The invalidate redraws the fade, whose lower edge follows the panel.
        panel.offsetTopAndBottom(top - panel.getTop());
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes both sizes from the specs whatever their mode, so an UNSPECIFIED spec can yield 0.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        int innerHeight = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            int childHeightSpec;
            // The content always fills the inner height. The panel follows its own height rule:
            // MATCH_PARENT fills the inner height, WRAP_CONTENT is capped at it, and a fixed
            // height is clamped to it.
            if (i == 0 || lp.height == LayoutParams.MATCH_PARENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY);
            } else if (lp.height == LayoutParams.WRAP_CONTENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.AT_MOST);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(Math.min(lp.height, innerHeight), MeasureSpec.EXACTLY);
            }
            child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY), childHeightSpec);
        }
        // A resting offset is recomputed because the hidden offset depends on the panel height
        // just measured. During a slide the animator owns the offset.
        if (mState != PanelState.DRAGGING) {
            mSlideOffset = offsetForState(mState);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View main = getMain();
        if (main != null) {
            main.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + main.getMeasuredWidth(), getPaddingTop() + main.getMeasuredHeight());
        }
        View panel = getPanel();
        if (panel != null) {
            // Only the panel's top comes from the offset. It keeps its measured height, so its
            // lower part can lie below the layout's bottom edge.
            int top = panelTopForOffset(mSlideOffset);
            panel.layout(getPaddingLeft(), top,
                    getPaddingLeft() + panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == getMain() && mSlideOffset > 0 && getPanel() != null) {
            // The fade colour's alpha is scaled by the offset, capped at 1. Offsets of 0 and below
            // draw nothing. Example: alpha 0x99 (153) at offset 0.5 gives 76.
            int alpha = (int) (((mFadeColor >>> 24) & 0xff) * Math.min(mSlideOffset, 1f));
            // Keeps the fade colour's RGB and replaces only its alpha byte.
            mFadePaint.setColor((alpha << 24) | (mFadeColor & 0x00ffffff));
            canvas.drawRect(child.getLeft(), child.getTop(), child.getRight(), getPanel().getTop(), mFadePaint);
        }
        return result;
    }

    private boolean isOnFade(float y) {
        View panel = getPanel();
        // A touch counts as on the fade only where a fade is drawn: the panel is above collapsed,
        // not HIDDEN, and the touch is above the panel's top.
        return panel != null && mSlideOffset > 0 && mState != PanelState.HIDDEN && y < panel.getTop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The choice is made once per gesture, on ACTION_DOWN, and kept for all its later
            // events.
            mTouchOnFade = isOnFade(ev.getY());
            mDownX = ev.getX();
            mDownY = ev.getY();
        }
        // while the panel is open, the dimmed content does not get touches
        return mTouchOnFade;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Gestures that did not start on the fade get the default ViewGroup handling.
        if (!mTouchOnFade) {
            return super.onTouchEvent(ev);
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            mTouchOnFade = false;
            // Only an up event within the touch slop of the down point counts as a tap; a drag
            // across the fade is consumed without a click.
            boolean isTap = Math.abs(ev.getX() - mDownX) <= mTouchSlop && Math.abs(ev.getY() - mDownY) <= mTouchSlop;
            if (isTap && mFadeOnClickListener != null) {
                playSoundEffect(android.view.SoundEffectConstants.CLICK);
                mFadeOnClickListener.onClick(this);
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            mTouchOnFade = false;
        }
        // Returns true for every event of a fade gesture, so the whole gesture stays here and
        // never reaches the content.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // end() fires onAnimationEnd at once, so the target state is applied and listeners are
        // notified before the view leaves the window.
        if (mAnimator != null) {
            // jump to where the slide was going
            mAnimator.end();
        }
    }
}
