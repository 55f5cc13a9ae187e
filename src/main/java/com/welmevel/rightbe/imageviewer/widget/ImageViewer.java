/*
 * Wraps a ViewPager whose pages an inner PagerAdapter builds on demand from imageData, with the
 * ImageLoader filling each page. Callers set the data, loader and start position, then call
 * watch(). It attaches the adapter and animates the whole pager from the thumbnail rectangle to
 * full size. close() runs the reverse animation toward the current page's rectangle and then
 * resets the pager. Attacher holds the state and animation flag that watch, close, animateTo and
 * onKeyDown read and write.
 */
package com.welmevel.rightbe.imageviewer.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welmevel.rightbe.imageviewer.ImageLoader;
import com.welmevel.rightbe.imageviewer.ViewData;
import com.welmevel.rightbe.imageviewer.listener.OnItemClickListener;
import com.welmevel.rightbe.imageviewer.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen image viewer: the images page side by side, open from the rectangles of their
 * thumbnails (ViewData) and close back to them, and zoom with two fingers up to getImageMaxScale().
 */
public class ImageViewer extends FrameLayout {
    /**
     * Upper bound for pinch zoom; onScale clamps each page between 1 and this, and
     * getImageMaxScale reports it.
     */
    private static final float MAX_SCALE = 3f;

    /** The viewer's state: getViewState() is one of the STATE_ values; 4 is showing normally. */
    public static class Attacher {
        /**
         * States move CLOSED, OPENING, NORMAL, CLOSING, CLOSED; with no animation, watch jumps
         * straight to NORMAL and close straight to CLOSED.
         */
        public static final int STATE_CLOSED = 0;
        public static final int STATE_OPENING = 1;
        public static final int STATE_CLOSING = 2;
        public static final int STATE_NORMAL = 4;

        /**
         * Written only by the outer class's methods; a new viewer starts CLOSED.
         */
        private int viewState = STATE_CLOSED;
        /**
         * True from the start of animateTo until its end listener runs.
         */
        private boolean animRunning;

        public boolean isImageAnimRunning() {
            return animRunning;
        }

        public int getViewState() {
            return viewState;
        }
    }

    /**
     * Public so callers can read the state and animation flag; there is one per viewer.
     */
    public Attacher mAttacher = new Attacher();

    /**
     * The only child, and the object the open and close animations scale and move; the viewer
     * itself never moves.
     */
    private final ViewPager pager;
    /**
     * Items go untouched to the ImageLoader, so their type is whatever the loader expects;
     * getCount follows this list's size.
     */
    private List<?> imageData = new ArrayList<>();
    /**
     * Matched to imageData by index; positions past its end open and close without animation.
     */
    private List<ViewData> viewData = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;
    /**
     * Read only by watch, to choose the first page and the rectangle it opens from.
     */
    private int startPosition;
    private boolean enterAnim = true;
    private boolean exitAnim = true;
    private boolean drag = true;
    private boolean scaleable = true;
    /**
     * Milliseconds for both the open and close animations.
     */
    private long duration = 300;

    /**
     * Builds a fresh ImageView for each page ViewPager asks for, with no reuse; destroyItem drops
     * it again.
     */
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return imageData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so comparing identity is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Without a loader the page stays blank.
            if (imageLoader != null) imageLoader.displayImage(position, imageData.get(position), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured per page, so a tap reports the page it was built
                    // for.
                    if (onItemClickListener != null) onItemClickListener.onItemClick(position, imageView);
                }
            });
            imageView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // With no listener, false leaves the press to default handling; with one, the
                    // press is consumed.
                    if (onItemLongClickListener == null) return false;
                    onItemLongClickListener.onItemLongClick(position, imageView);
                    return true;
                }
            });
            // One detector per page, so each page keeps its own zoom in the view's scale.
            final ScaleGestureDetector zoom = new ScaleGestureDetector(getContext(),
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScale(ScaleGestureDetector detector) {
                            // New scale is the current scale times the gesture factor, clamped to
                            // [1, 3]: 2.5 * 1.4 = 3.5 becomes 3, and 1.1 * 0.8 = 0.88 becomes 1.
                            float scale = Math.max(1f, Math.min(MAX_SCALE, imageView.getScaleX() * detector.getScaleFactor()));
                            imageView.setScaleX(scale);
                            imageView.setScaleY(scale);
                            return true;
                        }
                    });
            imageView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only multi-touch goes to the detector and is consumed; single-finger events
                    // fall through so the pager can swipe and the click listeners still fire.
                    if (scaleable && event.getPointerCount() > 1) {
                        zoom.onTouchEvent(event);
                        return true;
                    }
                    return false;
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    /**
     * GONE or INVISIBLE, fixed at construction; hideViewer restores it.
     */
    private int closedVisibility;

    public ImageViewer(Context context) {
        this(context, null);
    }

    public ImageViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Black shows around the image while the pager is scaled down during open and close.
        setBackgroundColor(Color.BLACK);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Until shown, and once closed, it keeps a layout's gone (out of the screen's flow), else is invisible.
        closedVisibility = getVisibility() == GONE ? GONE : INVISIBLE;
        setVisibility(closedVisibility);
    }

    /** Whether the image can be dragged down to close; the app keeps it off. */
    public void doDrag(boolean drag) {
        this.drag = drag;
    }

    public void doEnterAnim(boolean enterAnim) {
        this.enterAnim = enterAnim;
    }

    public void doExitAnim(boolean exitAnim) {
        this.exitAnim = exitAnim;
    }

    /**
     * Takes effect on the next open or close.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public float getImageMaxScale() {
        return MAX_SCALE;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setImageData(List<?> imageData) {
        // Null becomes an empty list, so getCount returns 0 rather than throwing.
        this.imageData = imageData == null ? new ArrayList<>() : imageData;
    }

    public void setViewData(List<ViewData> viewData) {
        // Null becomes empty, which turns off both animations, since no position is below size 0.
        this.viewData = viewData == null ? new ArrayList<ViewData>() : viewData;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void setImageScaleable(boolean scaleable) {
        this.scaleable = scaleable;
    }

    /** Shows the images, opening at the start position from its thumbnail's rectangle. */
    public void watch() {
        // The adapter is set again on every watch, and its pages read imageData and imageLoader,
        // so set those before this call.
        pager.setAdapter(adapter);
        // The page is chosen before the viewer becomes visible.
        pager.setCurrentItem(startPosition);
        setVisibility(VISIBLE);
        // The animation needs a rectangle for this position; without one the viewer shows at full
        // size at once.
        if (enterAnim && startPosition < viewData.size()) {
            mAttacher.viewState = Attacher.STATE_OPENING;
            // Shrinks and moves the pager onto the thumbnail first, then animates it to scale 1
            // with no offset.
            fromTarget(viewData.get(startPosition));
            animateTo(1f, 1f, 0f, 0f, new Runnable() {
                @Override
                public void run() {
                    mAttacher.viewState = Attacher.STATE_NORMAL;
                }
            });
        } else {
            mAttacher.viewState = Attacher.STATE_NORMAL;
        }
    }

    /** Closes back to the current image's thumbnail rectangle, then hides. */
    public void close() {
        // Closes toward the page shown now, which after swiping may differ from the start page.
        int position = pager.getCurrentItem();
        // Needs a measured size to divide by; without one, or without a rectangle for this page,
        // the viewer hides at once.
        if (exitAnim && position < viewData.size() && getWidth() > 0 && getHeight() > 0) {
            mAttacher.viewState = Attacher.STATE_CLOSING;
            ViewData target = viewData.get(position);
            // Same centre-offset formula as fromTarget, so the image shrinks back onto the
            // rectangle it would open from.
            animateTo(target.getTargetWidth() / getWidth(), target.getTargetHeight() / getHeight(),
                    target.getTargetX() + target.getTargetWidth() / 2 - getWidth() / 2f,
                    target.getTargetY() + target.getTargetHeight() / 2 - getHeight() / 2f, new Runnable() {
                        @Override
                        public void run() {
                            // The pager is reset only after the shrink finishes.
                            hideViewer();
                        }
                    });
        } else {
            hideViewer();
        }
    }

    /** Back closes the viewer while it shows; true when it did. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only in NORMAL, so back while opening, closing or closed goes to default handling,
        // and a second back during CLOSING passes through.
        if (keyCode == KeyEvent.KEYCODE_BACK && mAttacher.viewState == Attacher.STATE_NORMAL) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Maps the target rectangle to a pager scale and centre offset. On a 1080 x 1920 view, a
     * target at x=40, y=300 sized 200 x 150 gives scale 0.185 x 0.078 and offsets 40+100-540 =
     * -400 and 300+75-960 = -585.
     */
    private void fromTarget(ViewData target) {
        // Before the first layout, getWidth and getHeight are 0, so the display size stands in.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        pager.setScaleX(target.getTargetWidth() > 0 ? target.getTargetWidth() / width : 1f);
        pager.setScaleY(target.getTargetHeight() > 0 ? target.getTargetHeight() / height : 1f);
        pager.setTranslationX(target.getTargetX() + target.getTargetWidth() / 2 - width / 2f);
        pager.setTranslationY(target.getTargetY() + target.getTargetHeight() / 2 - height / 2f);
    }

    private void animateTo(float scaleX, float scaleY, float x, float y, final Runnable end) {
        // Set before starting and cleared before end runs, so end may start another animation.
        mAttacher.animRunning = true;
        // Animates the pager through its ViewPropertyAnimator; end runs only from onAnimationEnd.
        pager.animate().scaleX(scaleX).scaleY(scaleY).translationX(x).translationY(y).setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mAttacher.animRunning = false;
                        end.run();
                    }
                }).start();
    }

    private void hideViewer() {
        // Scale and offset are reset after hiding, so the next watch starts from an unscaled pager
        // before fromTarget applies its own values.
        mAttacher.viewState = Attacher.STATE_CLOSED;
        setVisibility(closedVisibility);
        pager.setScaleX(1f);
        pager.setScaleY(1f);
        pager.setTranslationX(0);
        pager.setTranslationY(0);
    }
}
