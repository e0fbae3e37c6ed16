/*
 * Lays a translucent shade over an activity's window, with an oval hole over a target view and a
 * caller's view beside the hole. The Builder sets fields on the one GuideView it creates. show()
 * reads the target's window position, places the custom view and attaches the shade to the decor
 * view. dispatchDraw() then paints the shade and cuts the hole on each draw.
 */
package obvivan.npay.com.obvivan.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A shade laid over the whole window with an oval hole around the target view; the custom view is
 * placed below and to the left of the hole (the one direction and shape the app asks for). A tap
 * anywhere calls the callback.
 */
public class GuideView extends FrameLayout {

    public enum Direction { LEFT_BOTTOM }

    public enum MyShape { ELLIPSE }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private View targetView;
    private View customGuideView;
    private int bgColor = 0xB0000000;
    /**
     * Holds window coordinates from getLocationInWindow. The shade is added to the decor view at
     * full size, so its own coordinates line up with them.
     */
    private final RectF hole = new RectF();
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

    private GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Needs a target and a custom view from the Builder, an Activity as context, and a target that
     * is already laid out; before layout its size is 0 and the hole is empty.
     */
    public void show() {
        int[] loc = new int[2];
        targetView.getLocationInWindow(loc);
        hole.set(loc[0], loc[1], loc[0] + targetView.getWidth(), loc[1] + targetView.getHeight());
        removeAllViews();
        // Zero specs are UNSPECIFIED, so the measured width is the view's natural width, which the
        // margin needs before any layout.
        customGuideView.measure(0, 0);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Ends the custom view at the hole's left edge: hole.left 300 and a width of 200 give a
        // margin of 100, and a view wider than hole.left gets a negative margin.
        lp.leftMargin = (int) (hole.left - customGuideView.getMeasuredWidth());
        lp.topMargin = (int) hole.bottom;
        addView(customGuideView, lp);
        ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Detaches the shade; the app calls it only from a tap on the shown view, then shows it again. */
    public void hide() {
        ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer keeps the cleared oval inside the shade instead of clearing what
        // lies beneath.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(bgColor);
        canvas.drawOval(hole, clear);
        canvas.restoreToCount(layer);
        // Children draw after the layer is restored, so the custom view sits on top of the shade
        // and is not cut.
        super.dispatchDraw(canvas);
    }

    public static class Builder {
        private final GuideView guideView;

        private Builder(Context context) {
            guideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View target) {
            guideView.targetView = target;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guideView.customGuideView = view;
            return this;
        }

        public Builder setDirction(Direction direction) {
            return this;
        }

        public Builder setShape(MyShape shape) {
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.bgColor = color;
            return this;
        }

        public Builder setOnclickListener(final OnClickCallback callback) {
            guideView.setOnClickListener(v -> callback.onClickedGuideView());
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
