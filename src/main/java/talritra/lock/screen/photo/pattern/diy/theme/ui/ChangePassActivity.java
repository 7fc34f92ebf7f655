/*
 * Lets the user replace the stored pattern on a Lock9View in three draws: the current pattern, a
 * new pattern, then the new pattern again to confirm. Progress is held in oldPass, newPass and
 * counter, so each onFinish call acts on the step the earlier calls reached. Once the confirmation
 * matches, the new pattern is written to "patternLock", SettingActivity's listener is told and the
 * screen closes. The background is the image of the theme whose index is stored under "themeLock".
 */
package talritra.lock.screen.photo.pattern.diy.theme.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import talritra.lock.screen.photo.pattern.diy.theme.R;
import talritra.lock.screen.photo.pattern.diy.theme.pattern.Lock9View;
import talritra.lock.screen.photo.pattern.diy.theme.util.DataBinder;
import talritra.lock.screen.photo.pattern.diy.theme.util.sharedPref;

public class ChangePassActivity extends AppCompatActivity {


    Lock9View lock9View;

    TextView txtConnect, txtConfirm;

    ImageView patternBack;
    ImageView backgroundImg;

    Activity activity = this;

    String oldPass = "";
    String newPass = "";
    /**
     * 0 means the next draw is taken as the new pattern, 1 means it is taken as the confirmation.
     */
    int counter = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_pass);
        bindControls();
        clickEvents();
    }

    private void clickEvents() {

        patternBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txtConfirm.setText(getResources().getString(R.string.old_pattern));

        lock9View.setStartDraw(new Lock9View.StartDraw() {
            @Override
            public void start(boolean isMovedStarted) {
            }
        });

        lock9View.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {

                // A drawing whose string has three or fewer characters is rejected at any step
                // with a prompt and changes no state; a four-character string passes.
                if (password.length() > 3) {

                    // This branch runs once oldPass holds the stored pattern, which the else
                    // branch below sets after a correct draw.
                    if (oldPass.equals(sharedPref.getData(activity, "patternLock"))) {

                        if (counter == 0) {

                            counter++;

                            txtConfirm.setText(getResources().getString(R.string.confirm_pattern));
                            txtConnect.setText(getResources().getString(R.string.connect_dots));

                            // The first new drawing is only remembered; nothing is saved until the
                            // same pattern is drawn again.
                            newPass = password;
                        } else {
                            if (newPass.equals(password)) {

                                sharedPref.setData(activity, "patternLock", newPass);
                                Toast.makeText(activity, "Password changed successfully", Toast.LENGTH_SHORT).show();

                                // The listener is copied from SettingActivity's static field and
                                // called at once, so SettingActivity must have set it before this
                                // point.
                                passwordChangeListener = SettingActivity.passwordChangeListener;
                                passwordChangeListener.onPasswordChange();
                                finish();

                            } else {

                                // A mismatch drops the first new drawing and returns to the
                                // new-pattern step, while oldPass is kept so the current pattern
                                // need not be drawn again.
                                counter = 0;
                                newPass = "";

                                txtConfirm.setText(getResources().getString(R.string.enter_pattern));
                                txtConnect.setText(getResources().getString(R.string.pattern_mismatch));
                            }
                        }
                    } else {
                        // A wrong current pattern leaves oldPass unchanged, so the user stays on
                        // this step and can retry.
                        if (password.equals(sharedPref.getData(activity, "patternLock"))) {

                            oldPass = password;

                            txtConfirm.setText(getResources().getString(R.string.enter_pattern));
                            txtConnect.setText(getResources().getString(R.string.connect_dots));
                        } else {

                            txtConnect.setText(getResources().getString(R.string.wrong_pattern));
                        }
                    }
                } else {
                    txtConnect.setText(getResources().getString(R.string.connect));
                }
            }
        });
    }

    private void bindControls() {

        backgroundImg = (ImageView) findViewById(R.id.backgroundImg);

        lock9View = (Lock9View) findViewById(R.id.lock9View);

        txtConnect = (TextView) findViewById(R.id.txtConnect);
        txtConfirm = (TextView) findViewById(R.id.txtConfirm);

        patternBack = (ImageView) findViewById(R.id.patternBack);

        // parseInt throws if "themeLock" does not hold a number, and the result indexes
        // DataBinder's theme list.
        int pos = Integer.parseInt(sharedPref.getData(activity, "themeLock"));
        backgroundImg.setImageResource(DataBinder.fetchTheme().get(pos).getImage());
    }

    /**
     * Filled from SettingActivity just before onPasswordChange is called.
     */
    public PasswordChangeListener passwordChangeListener;

    public interface PasswordChangeListener {

        public void onPasswordChange();
    }
}
