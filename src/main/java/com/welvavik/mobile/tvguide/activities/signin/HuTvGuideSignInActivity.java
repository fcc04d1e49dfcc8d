/*
 * Shows the RP sign-in form, checks the entered email and password, and sends them to
 * HuRp.getInstance().login with mHandler as the reply target. onCreate stores the requested
 * destination, and onStart reads the auto-sign-in setting and then wires every view through
 * getControlByXml. Taps switch the screen between an intro state (login icon and message) and an
 * expanded email or password field. mHandler first receives the login result. On success it saves
 * the credentials and asks HuRp to load the RP channel list, and when that finishes it opens the
 * screen chosen by mDestination and finishes.
 */
package com.welvavik.mobile.tvguide.activities.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.mobile.livetv.activities.home.HuLiveTvHomeActivity;
import com.welvavik.mobile.livetv.activities.tvguide.HuTvGuideActivity;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetvphone.R;
import com.welvavik.mobile.tvguide.activities.schedule.HuTvGuideScheduleActivity;

/**
 * @details This class use for logging in to RP service
 */
public class HuTvGuideSignInActivity extends HuActivity implements View.OnClickListener {

    private static final String TAG = "GuideSignIn";

    /**
     * Intent extra key read in onCreate. Its int value picks the screen opened after a successful
     * login and also decides what the back key does.
     */
    public static final String EXTRA_DESTINATION = "extra_destination";

    /**
     * Default destination, also used when the extra is missing. After login it opens
     * HuTvGuideActivity, and back goes to the home screen.
     */
    public static final int DESTINATION_TV_GUIDE      = 0;

    /**
     * After login it opens HuTvGuideScheduleActivity, and back goes to the home screen, as for
     * DESTINATION_TV_GUIDE.
     */
    public static final int DESTINATION_SCHEDULE      = 1;

    /**
     * After login it sets a RESULT_OK result on the launching intent instead of starting a new
     * screen. Back uses the default behaviour.
     */
    public static final int DESTINATION_SETTINGS      = 2;

    /**
     * Path appended to HuRp's RP server URL and opened with ACTION_VIEW when the forgot-password
     * link is tapped.
     */
    final String FORGET_PASSWORD_URL = "/mobile/forgotpassword";

    /**
     * Path appended to HuRp's RP server URL and opened with ACTION_VIEW when the register button
     * is tapped.
     */
    final String REGISTER_ACCOUNT_URL = "/mobile";

    /**
     * Message code 0, which mHandler treats as "open the field in msg.obj". It is posted 200 ms
     * after a tap that first leaves the intro state.
     */
    private int ANIMATION_ACTIVE_INPUT_PASSWORD_EMAIL = 0;

    private View mTextEmail, mTextPassword, mLayoutLoading;

    private View layoutEmail, layoutPassword, layoutInputFiel;

    private View lineEmail, linePassword, inputEmailError, inputPasswordError;

    private View iconLogin,txtMessage;

    private View layoutImageSignin;

    private EditText mInputEmail, mInputPassword;

    private CheckedTextView checkAutoSignin;

    private Button btnSignIn, btnRegister;

    private TextView btnForgotPassword,titleSingIn;

    /**
     * Copied from the inputs on each sign-in tap and kept until mHandler gets the login result. On
     * success they are written to settings, so they must not change while a login is pending.
     */
    private String strEmail, strPpassword;

    /**
     * Mirrors the SETTINGS_MYPROFILE_ACCOUNT_AUTO_SIGN setting. updateCheckBox writes it back on
     * each change.
     */
    private boolean mAutoSignChecked;

    private int mDestination = DESTINATION_TV_GUIDE ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m_dialog_myhumax_login);

        final Intent intent = getIntent();
        mDestination = intent.getIntExtra(EXTRA_DESTINATION, DESTINATION_TV_GUIDE);
    }

    protected void onStart() {
        // Boolean.parseBoolean returns true only for "true" in any letter case, so a missing or
        // other value means false. This must run before getControlByXml, whose final
        // updateCheckBox call writes this value back to settings.
        mAutoSignChecked = Boolean.parseBoolean(HuLiveTvSettings.getInstance().getValue("SETTINGS_MYPROFILE_ACCOUNT_AUTO_SIGN"));

        getControlByXml();

        super.onStart();
    }

    /**
     * Looks up every view and attaches the text watchers and the click, touch and editor-action
     * listeners. It ends by syncing the checkbox, so it relies on mAutoSignChecked already being
     * loaded.
     */
    private void getControlByXml() {

        layoutInputFiel = (LinearLayout) findViewById(R.id.layoutInputFiel);
        layoutEmail = (RelativeLayout) findViewById(R.id.layoutEmail);
        layoutPassword = (RelativeLayout) findViewById(R.id.layoutPassword);
        lineEmail = findViewById(R.id.lineEmail);
        linePassword = findViewById(R.id.linePassword);
        mTextEmail = (TextView) findViewById(R.id.textEmail);
        mTextPassword = (TextView) findViewById(R.id.textPassword);
        mInputEmail = (EditText) findViewById(R.id.editEmail);
        mInputPassword = (EditText) findViewById(R.id.editPassword);
        checkAutoSignin = (CheckedTextView) findViewById(R.id.checkBoxAutoSignIn);
        btnSignIn = (Button) findViewById(R.id.btnSignIn);
        btnForgotPassword = (TextView) findViewById(R.id.btnForgotPassword);
        btnRegister = (Button) findViewById(R.id.btnRegisterAccount);
        titleSingIn = (TextView) findViewById(R.id.titleSignIn);
        mLayoutLoading = findViewById(R.id.ltapp_signin_layout_loading);
        iconLogin = findViewById(R.id.iconLogIn);
        txtMessage = findViewById(R.id.txt);
        /*
         * textEmailError
         */
        inputEmailError = findViewById(R.id.textEmailError);
        // Keeps the email error marker in step with the text after trimming. For example, typing "
        // " counts as empty and shows the error, while "a" hides it and restores the normal line.
        // Each branch acts only when the marker is not already in the target state.
        mInputEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputEmailError.getVisibility() == View.VISIBLE
                        &&  s != null
                        && s.toString().trim().length() > 0) {
                    inputEmailError.setVisibility(View.GONE);
                    lineEmail.setBackgroundResource(R.drawable.p_mobileapp_selector_bg_line_p);
                } else if (inputEmailError.getVisibility() != View.VISIBLE
                        && (s == null || s.toString().trim().length() == 0)) {
                    inputEmailError.setVisibility(View.VISIBLE);
                    lineEmail.setBackgroundResource(R.drawable.p_mobile_selector_bg_line_error);
                }
            }
        });
        /*
         * textPaswordError
         */
        inputPasswordError = findViewById(R.id.textPaswordError);
        // Password counterpart of the email watcher, but without trimming, so a password of spaces
        // counts as filled in.
        mInputPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mInputPassword.getVisibility() == View.VISIBLE
                        && s != null
                        && s.toString().length() > 0) {
                    inputPasswordError.setVisibility(View.GONE);
                    linePassword.setBackgroundResource(R.drawable.p_mobileapp_selector_bg_line_p);
                } else if (inputPasswordError.getVisibility() != View.VISIBLE
                        && (s == null || s.toString().length() == 0)) {
                    inputPasswordError.setVisibility(View.VISIBLE);
                    linePassword.setBackgroundResource(R.drawable.p_mobile_selector_bg_line_error);
                }
            }
        });

        // All of these go to the switch in onClick. The inputs and the loading overlay have no
        // case there, so a tap on the overlay is taken by it and does nothing, which stops taps
        // reaching the form while a login is running.
        mInputPassword.setOnClickListener(this);
        mInputEmail.setOnClickListener(this);
        layoutEmail.setOnClickListener(this);
        layoutPassword.setOnClickListener(this);
        checkAutoSignin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnSignIn.setOnClickListener(this);
        btnForgotPassword.setOnClickListener(this);
        titleSingIn.setOnClickListener(this);
        mLayoutLoading.setOnClickListener(this);

        // Returning false lets the EditText still handle the touch itself, so focus and cursor
        // placement keep working after the line highlight is updated.
        mInputEmail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onEmailTouch();
                return false;
            }
        });

        mInputPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onPasswordTouch();
                return false;
            }
        });

        // The keyboard's Next action on the email field expands and focuses the password field.
        // Returning false keeps the default editor handling as well.
        mInputEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    updateLayout(layoutPassword);
                }

                return false;
            }
        });

        // Pushes the loaded flag into the checkbox and writes it back to settings.
        updateCheckBox();
    }

    /**
     * Highlights the email line and dims the password line, but leaves a line that is showing its
     * error look unchanged. An empty password field is collapsed, so only the field in use stays
     * open.
     */
    private void onEmailTouch() {
        if(inputEmailError.getVisibility()!=View.VISIBLE){
            lineEmail.setBackgroundResource(R.drawable.p_mobileapp_selector_bg_line_p);
        }
        if(inputPasswordError.getVisibility()!=View.VISIBLE){
            linePassword.setBackgroundResource(R.drawable.p_mobileapp_selector_bg_line_n);
        }
        if (mInputPassword.getText().toString().length() == 0) {
            mInputPassword.setVisibility(View.GONE);
         }
    }

    /**
     * Mirror of onEmailTouch: highlights the password line, dims the email line, and collapses the
     * email field if it is empty.
     */
    private void onPasswordTouch() {
        if(inputEmailError.getVisibility()!=View.VISIBLE){
            lineEmail.setBackgroundResource(R.drawable.p_mobileapp_selector_bg_line_n);
        }
        if(inputPasswordError.getVisibility()!=View.VISIBLE){
            linePassword.setBackgroundResource(R.drawable.p_mobileapp_selector_bg_line_p);
        }
        if (mInputEmail.getText().toString().length() == 0) {
            mInputEmail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutPassword:
            case R.id.layoutEmail:
                // A visible txtMessage means the intro state is showing. In that case the intro is
                // hidden first, and the tapped layout is opened 200 ms later through mHandler,
                // with v passed as msg.obj.
                if(txtMessage.getVisibility() == View.GONE) {
                    updateLayout(v);
                }else {
                    updateMainLayout();
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(ANIMATION_ACTIVE_INPUT_PASSWORD_EMAIL, v), 200);
                }

                break;
            // Returns to the intro state only if it is not already showing. It hides the keyboard,
            // animates the login icon back in, dims both lines and collapses both inputs, but
            // keeps their text.
            case R.id.titleSignIn:
                if(txtMessage.getVisibility() == View.GONE) {
                    InputMethodManager imm = (InputMethodManager) getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mInputEmail.getWindowToken(), 0);
                    showView(iconLogin);
                    linePassword.setBackgroundResource(R.drawable.p_mobileapp_selector_bg_line_n);
                    lineEmail.setBackgroundResource(R.drawable.p_mobileapp_selector_bg_line_n);
                    mInputEmail.setVisibility(View.GONE);
                    mInputPassword.setVisibility(View.GONE);

                }
                break;
            case R.id.checkBoxAutoSignIn:
                mAutoSignChecked = !mAutoSignChecked;
                updateCheckBox();
                break;
            case R.id.btnRegisterAccount:
                Intent intent2 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(HuRp.getInstance().getRPServerURL() + REGISTER_ACCOUNT_URL));
                startActivity(intent2);
                break;
            case R.id.btnSignIn:
                strEmail = mInputEmail.getText().toString().trim();
                strPpassword = mInputPassword.getText().toString();
                // Login starts only when both fields are non-empty, with the email trimmed. For
                // example, an email of "  " and password "x" shows the toast and marks only the
                // email line as an error.
                if (strEmail.length() > 0 && strPpassword.length() > 0) {
                    updateLayoutLoading(true);

                    final InputMethodManager imm = (InputMethodManager) getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mInputEmail.getWindowToken(), 0);

                    strEmail = mInputEmail.getText().toString().trim();
                    strPpassword = mInputPassword.getText().toString();
                    // The result arrives later through mHandler. The loading overlay shown above
                    // stays up until that handler hides it.
                    HuRp.getInstance().login(strEmail, strPpassword, mHandler);
                } else {
                    final String MESG = getString(R.string.str_enter_all_items_id);
                    showToast(null, MESG);
                    if (strEmail.length() <= 0) {
                        lineEmail.setBackgroundResource(R.drawable.p_mobile_selector_bg_line_error);
                        inputEmailError.setVisibility(View.VISIBLE);
                    }
                    if (strPpassword.length() <= 0) {
                        linePassword.setBackgroundResource(R.drawable.p_mobile_selector_bg_line_error);
                        inputPasswordError.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.btnForgotPassword:
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(HuRp.getInstance().getRPServerURL() + FORGET_PASSWORD_URL));
                startActivity(intent);
                break;
        }
    }

    /**
     * Sets the checkbox from the flag and saves the flag to settings every time, including during
     * the initial wiring.
     */
    private void updateCheckBox() {
        if (mAutoSignChecked) {
            checkAutoSignin.setChecked(true);
        } else {
            checkAutoSignin.setChecked(false);
        }

        HuLiveTvSettings.getInstance().setValue("SETTINGS_MYPROFILE_ACCOUNT_AUTO_SIGN", mAutoSignChecked);
    }

    /**
     * Leaves the intro state by hiding the login icon and its message text.
     */
    private void updateMainLayout() {

         iconLogin.setVisibility(View.GONE);
         txtMessage.setVisibility(View.GONE);


    }

    /**
     * Expands and focuses the field that belongs to the given layout and asks for the soft
     * keyboard. Views other than the two layouts are ignored.
     */
    private void updateLayout(View v) {
        if (v.getId() == layoutEmail.getId()) {
            mInputEmail.setVisibility(View.VISIBLE);
            mInputEmail.requestFocus();

            final InputMethodManager imm = (InputMethodManager) getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mInputEmail, InputMethodManager.SHOW_IMPLICIT);

            onEmailTouch();

        } else if (v.getId() == layoutPassword.getId()) {
            mInputPassword.setVisibility(View.VISIBLE);
            mInputPassword.requestFocus();

            final InputMethodManager imm = (InputMethodManager) getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mInputPassword, InputMethodManager.SHOW_IMPLICIT);

            onPasswordTouch();
        }
    }

    /**
     * Plays the show_image_login animation on the view. Its listener makes both the message text
     * and the view visible when the animation starts, which puts the screen back into the intro
     * state that onClick checks for.
     */
    private void showView(final View view) {
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.show_image_login);

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                txtMessage.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });

        view.setAnimation(animation);
    }

    @Override
    public void onBackPressed() {
        // Back from the TV guide or schedule flow opens the home screen instead of simply closing
        // this one.
        switch (mDestination) {
        case DESTINATION_TV_GUIDE:
        case DESTINATION_SCHEDULE:
            backHomeActivity();
            break;
        default:
            super.onBackPressed();
            break;
        }
    }

    /**
     * Starts the guide with FLAG_ACTIVITY_NEW_TASK and finishes this screen, so back from the
     * guide does not return to sign-in.
     */
    private void startTvGuideActivity() {
        Intent intent = new Intent(HuTvGuideSignInActivity.this, HuTvGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void startScheduleActivity() {
        Intent intent = new Intent(HuTvGuideSignInActivity.this, HuTvGuideScheduleActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void backHomeActivity() {
        final Intent intent = new Intent(HuTvGuideSignInActivity.this, HuLiveTvHomeActivity.class);
            startActivity(intent);
            finish();
    }

    /**
     * Shows or hides the loading overlay. When it is shown it also takes focus, away from the
     * input fields.
     */
    private void updateLayoutLoading(boolean isShow) {
        if (isShow) {
            mLayoutLoading.setVisibility(View.VISIBLE);
            mLayoutLoading.requestFocus();
        } else {
            mLayoutLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the login result, the channel-list completion and the delayed field-opening
     * message, all on the main thread, so view updates here are allowed. Message types it does not
     * handle go to the base Handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "rp login success " + msg.obj);

            // 855638018: login response, 553648160: RP channel list loaded
            if (msg.what == 855638018) {
                // An arg1 of 1 shows message str_mesg_4328_id and hides the overlay, leaving the
                // saved credentials as they were.
                if (msg.arg1 == 1) {
                    Toast.makeText(HuTvGuideSignInActivity.this, R.string.str_mesg_4328_id ,Toast.LENGTH_LONG ).show();
                    updateLayoutLoading(false);
                } else {
                    // msg.obj is unboxed as a Boolean that reports whether the credentials were
                    // accepted.
                    if ((boolean)msg.obj) {
                        Log.d(TAG, "rp login success");
                        if (!isShowPP) {
                            showDebugToast(null, "rp login success");
                            // Saves the email and password captured at the last sign-in tap.
                            HuLiveTvSettings.getInstance().setValue("RP_LOGIN_ID", strEmail);
                            HuLiveTvSettings.getInstance().setValue("RP_LOGIN_PASSWORD", strPpassword);
                        }

                        // Passes this same handler, so the end of the channel-list load comes back
                        // to the second branch below.
                        HuRp.getInstance().loadRpChannelList(this);
                    } else {
                        Log.d(TAG, "rp login fail");
                        Toast.makeText(HuTvGuideSignInActivity.this, R.string.str_mesg_4368_id ,Toast.LENGTH_LONG ).show();
                        // A rejected login clears the saved credentials and marks both lines as
                        // errors, so the user can edit and retry.
                        HuLiveTvSettings.getInstance().setValue("RP_LOGIN_ID", "");
                        HuLiveTvSettings.getInstance().setValue("RP_LOGIN_PASSWORD", "");
                        lineEmail.setBackgroundResource(R.drawable.p_mobile_selector_bg_line_error);
                        linePassword.setBackgroundResource(R.drawable.p_mobile_selector_bg_line_error);
                        updateLayoutLoading(false);
                    }
                }
            } else if (msg.what == 553648160) {
                // Keeps the overlay up while the next screen is opened.
                updateLayoutLoading(true);

                if (!isShowPP) {
                    switch (mDestination) {
                    case DESTINATION_TV_GUIDE:
                        startTvGuideActivity();
                        break;

                    case DESTINATION_SCHEDULE:
                        startScheduleActivity();
                        break;

                    case DESTINATION_SETTINGS:
                        // For the settings flow, returns the launching intent as the result, with
                        // extras that mark a successful login.
                        final Intent intent = getIntent();
                        intent.putExtra("msg", 855638018);
                        intent.putExtra("obj", true);
                        setResult(RESULT_OK, intent);
                        break;
                    }
                }

                // The screen closes after any destination whenever isShowPP is false, including
                // the settings flow, which only set a result above.
                if (!isShowPP) {
                    finish();
                }
            } else if(msg.what == ANIMATION_ACTIVE_INPUT_PASSWORD_EMAIL){
                // Opens the field passed in with the message, and falls back to the email field
                // when msg.obj is not a View.
                updateLayout(msg.obj instanceof View ? (View) msg.obj : layoutEmail);
            } else {
                super.handleMessage(msg);
            }
        }
    };
}
