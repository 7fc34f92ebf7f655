/*
 * Walks a first-time user through creating the unlock pattern and a security question and answer,
 * then hands off to MainActivity. The pattern must be drawn twice: the first accepted draw is kept
 * in oldPass with counter set to 1. A matching second draw swaps the pattern panel for the
 * question panel, and a mismatch starts over. Pressing done with a non-empty answer stores the
 * pattern, question, answer and flags through sharedPref. Once "oneTime" is "1", later launches of
 * this screen go straight to MainActivity.
 */
package talritra.lock.screen.photo.pattern.diy.theme.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import talritra.lock.screen.photo.pattern.diy.theme.R;
import talritra.lock.screen.photo.pattern.diy.theme.model.Theme;
import talritra.lock.screen.photo.pattern.diy.theme.pattern.Lock9View;
import talritra.lock.screen.photo.pattern.diy.theme.util.CustomEditText;
import talritra.lock.screen.photo.pattern.diy.theme.util.DataBinder;
import talritra.lock.screen.photo.pattern.diy.theme.util.DrawableClickListener;
import talritra.lock.screen.photo.pattern.diy.theme.util.sharedPref;

import com.jaredrummler.materialspinner.MaterialSpinner;

public class SetLockActivity extends AppCompatActivity {

    CustomEditText editText;
    MaterialSpinner spinner;
    LinearLayout bottomLayout, topLayout, btnDone;
    ImageView backgroundImg;
    Lock9View lock9View;
    TextView txtConnect, txtConfirm;
    ImageView patternBack;
    Activity activity = SetLockActivity.this;
    /**
     * Holds the first accepted draw. After a match it is the pattern that processDone saves.
     */
    String oldPass = "";
    /**
     * 0 means waiting for the first draw, 1 means waiting for the confirming draw.
     */
    int counter = 0;
    Animation slide_up, slide_down;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before setContentView, so no views are bound and no listeners are set on this
        // path.
        if (sharedPref.getData(activity, "oneTime").equals("1")) {
            startActivity(new Intent(activity, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_set_lock);
        bindControls();
        clickEvents();
    }

    private void clickEvents() {

        patternBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        lock9View.setStartDraw(new Lock9View.StartDraw() {
            @Override
            public void start(boolean isMovedStarted) {

            }
        });

        lock9View.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String pass) {
                // A result needs more than three characters. For example, "123" (length 3) only
                // shows the connect prompt and leaves counter unchanged, while "1235" (length 4)
                // is accepted.
                if (pass.length() > 3) {
                    if (counter == 0) {
                        counter++;
                        txtConfirm.setText(getResources().getString(R.string.confirm_pattern));
                        oldPass = pass;
                    } else if (oldPass.equals(pass)) {
                        passwordSet();
                    } else {
                        counter = 0;
                        oldPass = "";
                        txtConfirm.setText(getResources().getString(R.string.enter_pattern));
                        txtConnect.setText(getResources().getString(R.string.pattern_mismatch));
                    }
                } else {
                    txtConnect.setText(getResources().getString(R.string.connect));
                }
            }
        });

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an exactly empty answer is refused. A string of spaces passes.
                if (editText.getText().toString().equals("")) {
                    Toast.makeText(activity, "Please write your answer", Toast.LENGTH_SHORT).show();
                } else {
                    processDone();
                }
            }
        });

        editText.setDrawableClickListener(new DrawableClickListener() {
            @Override
            public void onClick(DrawablePosition target) {
                switch (target) {
                    case RIGHT:
                        // toggle between visible and hidden password input
                        if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD))
                            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        else
                            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        break;

                    default:
                        break;
                }
            }

        });
    }

    private void bindControls() {
        editText = (CustomEditText) findViewById(R.id.editText);
        spinner = (MaterialSpinner) findViewById(R.id.spinner);

        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        topLayout = (LinearLayout) findViewById(R.id.topLayout);
        btnDone = (LinearLayout) findViewById(R.id.btnDone);


        backgroundImg = (ImageView) findViewById(R.id.backgroundImg);

        lock9View = (Lock9View) findViewById(R.id.lock9View);
        txtConnect = (TextView) findViewById(R.id.txtConnect);
        txtConfirm = (TextView) findViewById(R.id.txtConfirm);
        patternBack = (ImageView) findViewById(R.id.patternBack);

        slide_up = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up);
        slide_down = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down);

        spinner.setItems(DataBinder.fetchQue());
        // Expects the stored value to be a decimal index into fetchTheme's list. A non-numeric
        // value makes parseInt throw, and an index outside the list makes get throw.
        int pos = Integer.parseInt(sharedPref.getData(activity, "themeLock"));
        Theme obj = DataBinder.fetchTheme().get(pos);
        backgroundImg.setImageResource(obj.getImage());
    }

    private void bindToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn_selector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setText("Set Lock");

    }

    /**
     * Slides in the question panel and hides the pattern panel, which ends pattern input on this
     * screen.
     */
    private void passwordSet() {
        bottomLayout.startAnimation(slide_up);
        bottomLayout.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.GONE);

    }

    public void processDone() {

        sharedPref.setData(activity, "oneTime", "1");
        sharedPref.setData(activity, "activateLock", "1");
        // The spinner's index is looked up in a fresh fetchQue call. This relies on that list
        // keeping the same order as the one given to setItems.
        sharedPref.setData(activity, "securityQue", DataBinder.fetchQue().get(spinner.getSelectedIndex()));
        sharedPref.setData(activity, "securityAns", editText.getText().toString());
        sharedPref.setData(activity, "patternLock", oldPass);
        Intent i = new Intent(activity, MainActivity.class);
        // CLEAR_TASK with NEW_TASK removes this screen and everything under it, so pressing back
        // from MainActivity does not return to setup.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Routes the toolbar's up arrow to the same path as the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
