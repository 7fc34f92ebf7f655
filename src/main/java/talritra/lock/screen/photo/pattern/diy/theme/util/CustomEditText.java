package talritra.lock.screen.photo.pattern.diy.theme.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import talritra.lock.screen.photo.pattern.diy.theme.util.DrawableClickListener.DrawablePosition;

/**
 * An EditText that reports a tap on one of its compound drawables, with the drawable's side.
 */
public class CustomEditText extends EditText {

    private DrawableClickListener clickListener;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawableClickListener(DrawableClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            DrawablePosition side = drawableAt((int) event.getX(), (int) event.getY());
            if (side != null) {
                clickListener.onClick(side);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    // the compound drawables come as left, top, right, bottom
    private DrawablePosition drawableAt(int x, int y) {
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[0] != null && x <= getPaddingLeft() + drawables[0].getBounds().width())
            return DrawablePosition.LEFT;
        if (drawables[2] != null && x >= getWidth() - getPaddingRight() - drawables[2].getBounds().width())
            return DrawablePosition.RIGHT;
        if (drawables[1] != null && y <= getPaddingTop() + drawables[1].getBounds().height())
            return DrawablePosition.TOP;
        if (drawables[3] != null && y >= getHeight() - getPaddingBottom() - drawables[3].getBounds().height())
            return DrawablePosition.BOTTOM;
        return null;
    }
}
