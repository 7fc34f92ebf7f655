package talritra.lock.screen.photo.pattern.diy.theme.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text of the clock styles: time, day, date, AM/PM and month.
 */
public class StyleTextView extends TextView {

    public StyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
