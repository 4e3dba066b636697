/*
 * Drives a sign-up screen: the user enters a phone number, requests a verification code, then
 * submits phone, code and password to the server. Requesting a code first checks the phone field,
 * then calls the API with "CREATE_USER"; on success a 50-second countdown locks the code button.
 * Submitting checks each field in turn, disables the register button, and calls the register API
 * with "MOBILE", opening LoginActivity and closing this screen on success. Every view is fetched
 * through getCachedView, which keeps an id-to-view map for the activity's lifetime, and the timer
 * field is shared by the request callback and onDestroy.
 */
package com.quareza.zhuawawa.register;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.base.BaseActivity;
import com.quareza.zhuawawa.http.RetrofitService;
import com.quareza.zhuawawa.http.response.HttpResult;
import com.quareza.zhuawawa.http.response.MyCallback;
import com.quareza.zhuawawa.login.LoginActivity;
import com.quareza.zhuawawa.me.CatchDollAgreeActivity;
import com.quareza.zhuawawa.util.RegexUtils;
import com.quareza.zhuawawa.util.TextInputUtil;

import java.util.HashMap;

public final class RegisterActivity extends BaseActivity {
    /**
     * Raw map from Integer view id to View, created on first use inside getCachedView.
     */
    private HashMap viewCache;
    private final String TAG = "RegisterActivity";
    /**
     * Holds the value returned by TextInputUtil.togglePasswordVisible; true selects the open-eye
     * icon, false the hidden one.
     */
    private Boolean pswVisible = true;
    /**
     * Runs 50 seconds in 1-second ticks, and only fetchVerifyCode's success callback starts it;
     * during ticks the code button stays unclickable, and onFinish restores its label and
     * clickability.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(50 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            TextView tv = (TextView) getCachedView(R.id.txt_get_code);
            tv.setClickable(false);
            // Integer division drops the fraction, so 37,400 ms left shows as "37s".
            long i = millisUntilFinished / 1000;
            TextView tv1 = (TextView) getCachedView(R.id.txt_get_code);
            tv1.setText(i + "s");
        }

        @Override
        public void onFinish() {
            TextView tv = (TextView) getCachedView(R.id.txt_get_code);
            tv.setText(getResources().getString(R.string.send_yanzheng_code));

            TextView tv1 = (TextView) getCachedView(R.id.txt_get_code);
            tv1.setClickable(true);
        }
    };
    /**
     * Compared against the typed code only when non-empty; an empty value skips that check.
     */
    private String verifyCode;

    @Override
    public void initData() {
        super.initData();
        initTitleBar();
        ((TextView) getCachedView(R.id.btn_register)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                attemptRegister();
            }
        });
        ((TextView) getCachedView(R.id.txt_get_code)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EditText edt = (EditText) getCachedView(R.id.edt_register_name);
                CharSequence phone = edt.getText();
                if ((phone == null) || TextUtils.isEmpty(phone)) {
                    showToast(getResources().getString(R.string.please_input_act));
                    return;
                }
                if (RegexUtils.isPhoneNumber(phone.toString())) {
                    fetchVerifyCode(phone.toString());
                } else {
                    showToast(getResources().getString(R.string.please_input_correct_phone));
                    return;
                }
            }
        });
        ((FrameLayout) getCachedView(R.id.fl_show_psw)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The toggle receives the current state and its result replaces it, so the icon
                // below always follows the returned value.
                pswVisible = TextInputUtil.togglePasswordVisible(pswVisible, (EditText) getCachedView(R.id.edt_register_psw));
                Boolean areEqual = pswVisible;
                if (areEqual.booleanValue()) {
                    ((ImageView) getCachedView(R.id.img_show_psw)).setImageResource(R.mipmap.ic_login_68px_eye);
                    return;
                } else {
                    ((ImageView) getCachedView(R.id.img_show_psw)).setImageResource(R.mipmap.login_hide);
                    return;
                }
            }
        });
        ((TextView) getCachedView(R.id.txt_user_agreement)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                navigateTo(RegisterActivity.this, CatchDollAgreeActivity.class);
            }
        });
    }

    @Override
    public void setupLayout() {
        setLayoutId(R.layout.activity_register_layout);
    }

    /**
     * The first lookup of an id calls findViewById and stores the result; later lookups reuse it.
     * A stored null reads back as null, so that id is looked up again next time.
     */
    public View getCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cachedView = (View) viewCache.get(Integer.valueOf(viewId));
        if (cachedView == null) {
            android.view.View findViewById = findViewById(viewId);
            viewCache.put(Integer.valueOf(viewId), findViewById);
            cachedView = findViewById;
        }
        return cachedView;
    }

    /**
     * Hides the progress bar that BaseActivity provides through getProgressBar.
     */
    public final void hideProgress() {
        ProgressBar progressBar = getProgressBar();
        progressBar.setVisibility(View.GONE);
    }

    public final void showProgress() {
        ProgressBar progressBar = getProgressBar();
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Cancelling stops ticks from updating views after destruction; setting the field to null
     * makes the null check in fetchVerifyCode skip starting it if a response arrives late.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer = null;
        }
    }

    /**
     * Validates in order phone, password, code, then the stored code; the first failure shows a
     * toast and returns without calling the server.
     */
    private void attemptRegister() {
        EditText edtPhone = (EditText) getCachedView(R.id.edt_register_name);
        CharSequence phone = edtPhone.getText();

        if (!(phone == null) && !TextUtils.isEmpty(phone)) {
            EditText edtPassword = (EditText) getCachedView(R.id.edt_register_psw);
            CharSequence password = edtPassword.getText();

            if (!(password == null) && !TextUtils.isEmpty(password)) {
                EditText edtCode = (EditText) getCachedView(R.id.edt_register_codeOrPsw);
                String code = edtCode.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    showToast(getResources().getString(R.string.please_input_code));
                    return;
                }
                // Compare against the stored verification code, if one is set.
                if (!TextUtils.isEmpty(verifyCode)) {
                    if (!verifyCode.equals(code)) {
                        showToast(getResources().getString(R.string.identify_error));
                        return;
                    }
                }

                // Blocks repeat taps while the request is pending; onFailed re-enables it, while
                // success closes the activity instead.
                TextView btnRegister = (TextView) getCachedView(R.id.btn_register);
                btnRegister.setClickable(false);

                RetrofitService.INSTANCE.createAPINoCache().register(phone.toString(), code, password.toString(), "MOBILE").enqueue(new MyCallback<Object, HttpResult<Object>>() {
                    @Override
                    public void onFailed(HttpResult.ErrorCtx e) {
                        showToast(e.getErrorMsg());
                        TextView btnRegister = (TextView) getCachedView(R.id.btn_register);
                        btnRegister.setClickable(true);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        showToast(getResources().getString(R.string.register_suc));
                        navigateTo(RegisterActivity.this, LoginActivity.class);
                        // Closing this screen keeps back navigation from LoginActivity from
                        // returning to the filled-in form.
                        finish();
                    }

                    @Override
                    public void onAutoLogin() {
                    }
                });
                return;
            }
            showToast(getResources().getString(R.string.please_input_correct_pwd));
            return;
        }
        // Reached only when the phone field is null or empty.
        showToast(getResources().getString(R.string.please_input_correct_phone));
    }

    /**
     * Reuses a shared title bar: the back icon closes the screen, and the title is set to the
     * quick-register text.
     */
    private void initTitleBar() {
        ((ImageView) getCachedView(R.id.iv_mine_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                RegisterActivity.this.finish();
            }
        });
        TextView tvTitle = (TextView) getCachedView(R.id.tv_mine_title);
        tvTitle.setText(getResources().getString(R.string.btn_quick_register));
        TextView tvRight = (TextView) getCachedView(R.id.mine_tv_loginout);
        // Clears the right-hand title-bar text.
        tvRight.setText("");
    }

    /**
     * Shows the progress bar for the duration of the request; both failure and success hide it,
     * and only success starts the countdown.
     */
    private void fetchVerifyCode(final String phone) {
        showProgress();
        RetrofitService.INSTANCE.createAPINoCache().getPhoneNum(phone, "CREATE_USER").enqueue(new MyCallback<Object, HttpResult<Object>>() {
            @Override
            public void onFailed(HttpResult.ErrorCtx errorCtx) {
                hideProgress();
                showToast(errorCtx.getErrorMsg());
            }

            @Override
            public void onSuccess(Object result) {
                hideProgress();
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
                showToast(getResources().getString(R.string.get_code_suc));
            }

            @Override
            public void onAutoLogin() {
            }
        });
    }

}
