package talritra.lock.screen.photo.pattern.diy.theme.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 by 3 grid of nodes numbered 1 to 9 row by row. A drag joins the nodes it passes over, each
 * once; on release the joined numbers are reported in order as digits and the drawing clears.
 */
public class Lock9View extends View {

    public interface CallBack {
        public void onFinish(String password);
    }

    public interface StartDraw {
        public void start(boolean isMovedStarted);
    }

    private CallBack callBack;
    private StartDraw startDraw;
    private List<Integer> joined = new ArrayList<>();
    private float touchX, touchY;
    private Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        nodePaint.setStrokeWidth(4);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(8);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setStartDraw(StartDraw startDraw) {
        this.startDraw = startDraw;
    }

    // nodes are 0 to 8 here and reported as 1 to 9
    private float centerX(int node) {
        return (node % 3 + 0.5f) * getWidth() / 3;
    }

    private float centerY(int node) {
        return (node / 3 + 0.5f) * getHeight() / 3;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) / 12f;
    }

    private void joinAt(float x, float y) {
        for (int node = 0; node < 9; node++) {
            if (!joined.contains(node) && Math.hypot(x - centerX(node), y - centerY(node)) < radius() * 1.5f) {
                joined.add(node);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                joined.clear();
                if (startDraw != null)
                    startDraw.start(true);
                touchX = event.getX();
                touchY = event.getY();
                joinAt(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                // walk the way from the last point so that no node passed over is missed
                float dx = event.getX() - touchX, dy = event.getY() - touchY;
                int steps = (int) (Math.hypot(dx, dy) / (radius() / 2)) + 1;
                for (int i = 1; i <= steps; i++)
                    joinAt(touchX + dx * i / steps, touchY + dy * i / steps);
                touchX = event.getX();
                touchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                StringBuilder password = new StringBuilder();
                for (int node : joined)
                    password.append(node + 1);
                joined.clear();
                if (callBack != null)
                    callBack.onFinish(password.toString());
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < joined.size(); i++) {
            int node = joined.get(i);
            if (i + 1 < joined.size())
                canvas.drawLine(centerX(node), centerY(node), centerX(joined.get(i + 1)), centerY(joined.get(i + 1)), linePaint);
            else
                canvas.drawLine(centerX(node), centerY(node), touchX, touchY, linePaint);
        }
        for (int node = 0; node < 9; node++) {
            boolean on = joined.contains(node);
            nodePaint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
            nodePaint.setColor(on ? Color.rgb(0, 188, 212) : Color.WHITE);
            canvas.drawCircle(centerX(node), centerY(node), radius(), nodePaint);
        }
    }
}
