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
 * A shade laid over the whole window with a hole around the target view; the custom view is
 * placed beside the hole. A tap anywhere calls the callback.
 */
public class GuideView extends FrameLayout {

    public enum Direction { LEFT, TOP, RIGHT, BOTTOM, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM }

    public enum MyShape { ELLIPSE, CIRCULAR, RECTANGULAR }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private View targetView;
    private View customGuideView;
    private Direction direction = Direction.BOTTOM;
    private MyShape shape = MyShape.RECTANGULAR;
    private int bgColor = 0xB0000000;
    private final RectF hole = new RectF();
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

    private GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void show() {
        int[] loc = new int[2];
        targetView.getLocationInWindow(loc);
        hole.set(loc[0], loc[1], loc[0] + targetView.getWidth(), loc[1] + targetView.getHeight());
        removeAllViews();
        if (customGuideView != null) {
            customGuideView.measure(0, 0);
            String d = direction.name();
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) (d.startsWith("LEFT") ? hole.left - customGuideView.getMeasuredWidth()
                    : d.startsWith("RIGHT") ? hole.right : hole.left);
            lp.topMargin = (int) (d.endsWith("TOP") ? hole.top - customGuideView.getMeasuredHeight()
                    : d.endsWith("BOTTOM") ? hole.bottom : hole.top);
            addView(customGuideView, lp);
        }
        if (getParent() == null) {
            ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(this,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(bgColor);
        if (shape == MyShape.ELLIPSE) {
            canvas.drawOval(hole, clear);
        } else if (shape == MyShape.CIRCULAR) {
            canvas.drawCircle(hole.centerX(), hole.centerY(), Math.max(hole.width(), hole.height()) / 2, clear);
        } else {
            canvas.drawRect(hole, clear);
        }
        canvas.restoreToCount(layer);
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
            guideView.direction = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            guideView.shape = shape;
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
