package talritra.lock.screen.photo.pattern.diy.theme.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a blurred copy of another view: the view is drawn at an eighth of its size, box-blurred
 * there and stretched back over this view.
 */
public class BlurringView extends View {

    private static final int SCALE = 8;
    private static final int RADIUS = 2;

    private View blurredView;
    private Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurredView(View blurredView) {
        this.blurredView = blurredView;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (blurredView == null || blurredView.getWidth() < SCALE || blurredView.getHeight() < SCALE)
            return;
        Bitmap small = Bitmap.createBitmap(blurredView.getWidth() / SCALE, blurredView.getHeight() / SCALE,
                Bitmap.Config.ARGB_8888);
        Canvas smallCanvas = new Canvas(small);
        smallCanvas.scale(1f / SCALE, 1f / SCALE);
        blurredView.draw(smallCanvas);
        boxBlur(small);
        canvas.drawBitmap(small, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        small.recycle();
    }

    private static void boxBlur(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] in = new int[width * height], out = new int[width * height];
        bitmap.getPixels(in, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int j = Math.max(0, y - RADIUS); j <= Math.min(height - 1, y + RADIUS); j++) {
                    for (int i = Math.max(0, x - RADIUS); i <= Math.min(width - 1, x + RADIUS); i++) {
                        int c = in[j * width + i];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                out[y * width + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        bitmap.setPixels(out, 0, width, 0, 0, width, height);
    }
}
