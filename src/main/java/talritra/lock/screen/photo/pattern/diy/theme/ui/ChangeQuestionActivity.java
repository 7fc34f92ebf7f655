/*
 * Lets the user pick a new security question from DataBinder.fetchQue() in a spinner and type its
 * answer, then stores the question text under "securityQue" and the answer under "securityAns" and
 * closes. Done refuses an empty answer with a toast. Tapping the answer field's right-hand
 * drawable switches it between hidden and visible text. The background is taken from the theme
 * index saved under "themeLock".
 */
package talritra.lock.screen.photo.pattern.diy.theme.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import talritra.lock.screen.photo.pattern.diy.theme.R;
import talritra.lock.screen.photo.pattern.diy.theme.util.CustomEditText;
import talritra.lock.screen.photo.pattern.diy.theme.util.DataBinder;
import talritra.lock.screen.photo.pattern.diy.theme.util.DrawableClickListener;
import talritra.lock.screen.photo.pattern.diy.theme.util.sharedPref;

import com.jaredrummler.materialspinner.MaterialSpinner;

public class ChangeQuestionActivity extends AppCompatActivity {


    Activity activity = this;
    CustomEditText editText;
    MaterialSpinner spinner;

    LinearLayout btnDone;

    ImageView backgroundImg;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_que);
        bindControls();
        clickEvents();
    }

    private void clickEvents() {

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a completely empty answer is refused; an answer of spaces alone is
                // accepted.
                if (editText.getText().toString().equals("")) {
                    Toast.makeText(activity, "Please write your answer", Toast.LENGTH_SHORT).show();
                } else {
                    processDone();
                }
            }
        });

        // the right-hand drawable toggles between a hidden and a visible answer
        editText.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onClick(DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        // Only the exact visible-password type is switched to hidden; any other
                        // type, including the starting one from the layout, becomes visible.
                        if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        } else {
                            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        }
                    // RIGHT falls through into default, which only breaks, so the fall-through
                    // changes nothing, and taps on other drawables do nothing.
                    default:
                        break;
                }
            }
        });
    }

    private void bindControls() {

        btnDone = (LinearLayout) findViewById(R.id.btnDone);
        backgroundImg = (ImageView) findViewById(R.id.backgroundImg);

        editText = (CustomEditText) findViewById(R.id.editText);
        spinner = (MaterialSpinner) findViewById(R.id.spinner);
        // processDone calls fetchQue again and indexes it with the spinner's selected index, so
        // both calls must list the questions in the same order.
        spinner.setItems(DataBinder.fetchQue());

        // A "themeLock" value that is not a number makes parseInt throw here, before the screen
        // finishes setting up.
        int pos = Integer.parseInt(sharedPref.getData(activity, "themeLock"));
        backgroundImg.setImageResource(DataBinder.fetchTheme().get(pos).getImage());
    }

    public void processDone() {
        // The toast is shown before the values are written, and the question is saved as its text,
        // not as its index.
        Toast.makeText(activity, "Security question changed successfully", Toast.LENGTH_SHORT).show();
        sharedPref.setData(activity, "securityQue", DataBinder.fetchQue().get(spinner.getSelectedIndex()));
        // The answer is stored exactly as typed, with no trimming.
        sharedPref.setData(activity, "securityAns", editText.getText().toString());
        finish();
    }

}
