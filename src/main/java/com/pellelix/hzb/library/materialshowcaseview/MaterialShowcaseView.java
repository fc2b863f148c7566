package com.pellelix.hzb.library.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pellelix.hzb.library.materialshowcaseview.shape.Shape;
import com.pellelix.hzb.library.materialshowcaseview.target.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * A dimmed overlay over the whole window with the shape cut out around the target. A tap
 * dismisses it; listeners hear when it is shown and dismissed.
 */
public class MaterialShowcaseView extends FrameLayout {
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<IShowcaseListener> listeners = new ArrayList<IShowcaseListener>();
    private Target target;
    private Shape shape;
    private int shapePadding;
    private int maskColour = 0xdd000000;
    private IDetachedListener detachedListener;
    private Bitmap bitmap;

    public MaterialShowcaseView(Context context) {
        super(context);
        setWillNotDraw(false);
        erasePaint.setColor(Color.WHITE);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setTarget(Target target) {
        this.target = target;
        if (shape != null) {
            shape.updateTarget(target);
        }
        invalidate();
    }

    public void setShape(Shape shape) {
        this.shape = shape;
        if (target != null) {
            shape.updateTarget(target);
        }
    }

    public void setShapePadding(int padding) {
        shapePadding = padding;
    }

    public void setMaskColour(int colour) {
        maskColour = colour;
    }

    public void addShowcaseListener(IShowcaseListener listener) {
        listeners.add(listener);
    }

    public void setDetachedListener(IDetachedListener listener) {
        detachedListener = listener;
    }

    public void show(Activity activity) {
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        for (IShowcaseListener l : listeners) {
            l.onShowcaseDisplayed(this);
        }
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        for (IShowcaseListener l : listeners) {
            l.onShowcaseDismissed(this);
        }
        if (detachedListener != null) {
            detachedListener.onShowcaseDetached(this, true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            hide();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (bitmap == null || bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
            bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        bitmap.eraseColor(maskColour);
        if (target != null && shape != null) {
            Point p = target.getPoint();
            shape.draw(new Canvas(bitmap), erasePaint, p.x, p.y, shapePadding);
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
    }
}
