/*
 * Runs the phone login screen: initData wires the title bar, password eye toggle, save-password
 * checkbox, code button and login button. The code button goes through requestVerificationCode,
 * which checks the phone number and a challenge answer, starts a 60 second countdown and asks the
 * server for an SMS code. The login button checks the account format, then validateAndLogin checks
 * the secret for the current mode, and performLogin sends the request. On success, performLogin
 * stores the user and opens MainActivity. The dynamicLogin flag is shared across these steps, and
 * findViewCached memoizes view lookups for all of them.
 */
package com.quareza.zhuawawa.login;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.base.BaseActivity;
import com.quareza.zhuawawa.hpage.MainActivity;
import com.quareza.zhuawawa.hpage.bean.PersonalBean;
import com.quareza.zhuawawa.http.RetrofitService;
import com.quareza.zhuawawa.http.response.HttpResult;
import com.quareza.zhuawawa.http.response.MyCallback;
import com.quareza.zhuawawa.splash.LoginListActiviy;
import com.quareza.zhuawawa.util.DensityUtils;
import com.quareza.zhuawawa.util.RegexUtils;
import com.quareza.zhuawawa.util.ShapeHelper;
import com.quareza.zhuawawa.util.TextInputUtil;
import com.quareza.zhuawawa.util.UserSession;

import kotlin.text.StringsKt;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 登陆界面
 */

public final class LoginActivity extends BaseActivity {
    /**
     * Chooses between verification-code login ("DYNAMIC") and password login ("PWD"). It decides
     * the empty-input message, which format check the secret must pass, the login type sent, and
     * whether a saved password is updated after success.
     */
    private boolean dynamicLogin = true;
    /**
     * Passed to and returned from TextInputUtil.togglePasswordVisible on each eye click; the
     * returned value picks the icon.
     */
    private Boolean pswVisible = true;
    /**
     * Mirrors the save_pwd_btn checkbox and is read only after a successful password-mode login.
     */
    private Boolean savePwd = true;
    /**
     * Overlay shown while a login request is in flight; a ViewStub can be inflated once only,
     * which updateMenbanVisibility has to handle.
     */
    private ViewStub menbanStub;

    /**
     * Counts down 60 seconds in 1 second ticks once a code is requested; while running, the code
     * button stays unclickable and shows the seconds left.
     */
    private CountDownTimer codeTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            ((TextView) LoginActivity.this.findViewCached(R.id.get_verification_code)).setClickable(false);
            // Integer division truncates, so 42,700 ms left shows "42s" and 999 ms shows "0s".
            String str = String.valueOf(millisUntilFinished / 1000) + "s";
            ((TextView) LoginActivity.this.findViewCached(R.id.get_verification_code)).setText(str);
            // Each tick redraws the button in the main colour, passing 16.3 dp converted to pixels
            // as a float.
            int colorRes = LoginActivity.this.getResources().getColor(R.color.main_color);
            ShapeHelper.INSTANCE.apply((TextView) LoginActivity.this.findViewCached(R.id.get_verification_code), colorRes, DensityUtils.dipToPx(LoginActivity.this, 16.3f) * 1.0f);
        }

        // Restores the original label, clickability and border colour, so another code can be
        // requested.
        @Override
        public void onFinish() {
            ((TextView) LoginActivity.this.findViewCached(R.id.get_verification_code)).setText(LoginActivity.this.getResources().getString(R.string.send_yanzheng_code));
            ((TextView) LoginActivity.this.findViewCached(R.id.get_verification_code)).setClickable(true);
            int colorRes = LoginActivity.this.getResources().getColor(R.color.miring_focus_border);
            ShapeHelper.INSTANCE.apply((TextView) LoginActivity.this.findViewCached(R.id.get_verification_code), colorRes, DensityUtils.dipToPx(LoginActivity.this, 16.3f) * 1.0f);
        }
    };

    /**
     * With hidden true the stub is only made invisible. Otherwise the first call inflates it; a
     * later inflate throws, and the catch makes it visible instead. After inflation, ViewStub
     * forwards setVisibility to the inflated layout.
     */
    private void updateMenbanVisibility(boolean hidden) {
        if (hidden) {
            if (menbanStub != null) {
                menbanStub.setVisibility(View.INVISIBLE);
            }
            return;
        }
        try {
            if (menbanStub != null) {
                menbanStub.inflate();
            }
        } catch (Exception e) {
            // 已经 inflate 过时改为直接显示
            if (menbanStub != null) {
                menbanStub.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Checks run in order: name not empty, name is a phone number, answer not empty, answer
     * matches. Each failure toasts and returns before the timer starts or any request is sent.
     */
    private void requestVerificationCode() {
        String loginName = StringsKt.trim(((EditText) findViewCached(R.id.edt_login_name)).getText()).toString();
        if (TextUtils.isEmpty(loginName)) {
            String message = getResources().getString(R.string.hint_login_name);
            showMessage(message);
            return;
        }
        // 对输入的号码进行验证
        if (!RegexUtils.isPhoneNumber(loginName)) {
            String message = getResources().getString(R.string.please_input_correct_phone);
            showMessage(message);
            return;
        }
        String question = StringsKt.trim(((EditText) findViewCached(R.id.edt_login_question)).getText()).toString();
        if (TextUtils.isEmpty(question)) {
            String message = "请答问题";
            showMessage(message);
            return;
        }

        // The answer's first character must equal the phone's second character; for 13800000000
        // the answer must start with '3'.
        if (loginName.charAt(1) != question.charAt(0)) {
            String message = "请输入手机号中第二个数字";
            showMessage(message);
            return;
        }

        // The countdown starts before the request, so the button stays locked for the full 60
        // seconds even if the request fails; only onFinish re-enables it.
        if (codeTimer != null) {
            codeTimer.start();
        }
        ((TextView) findViewCached(R.id.get_verification_code)).setClickable(false);
        try {
            JSONObject json = new JSONObject();
            json.put("phoneNumber", loginName);
            json.put("smsType", "LOGIN");
            getProgressBar().setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends the phone number with type "LOGIN"; both outcomes hide the progress bar and toast
        // a message.
        RetrofitService.INSTANCE.createAPINoCache().getPhoneNum(loginName, "LOGIN").enqueue(new MyCallback<Object, HttpResult<Object>>() {

            @Override
            public void onSuccess(Object data) {
                getProgressBar().setVisibility(View.GONE);
                String msg = getResources().getString(R.string.get_code_suc);
                showMessage(msg);
            }

            @Override
            public void onAutoLogin() {
            }

            @Override
            public void onFailed(HttpResult.ErrorCtx errorCtx) {
                getProgressBar().setVisibility(View.GONE);
                showMessage(errorCtx.getErrorMsg());
            }
        });
    }

    private void initTitleBar() {
        ((TextView) findViewCached(R.id.txt_title)).setText(getResources().getString(R.string.mobil_login));
        ((ImageView) findViewCached(R.id.img_back)).setOnClickListener((v) -> {
            // Leaving by the back arrow goes to the login list screen, matching onBackPressed.
            LoginActivity.this.finish();
            navigateTo(this, LoginListActiviy.class);
        });
    }

    @Override
    public void setupLayout() {
        setLayoutId(R.layout.activity_login);
    }

    @Override
    public void initData() {
        super.initData();
        // Looked up with findViewById rather than findViewCached, so the stub never enters
        // viewCache.
        menbanStub = (ViewStub) findViewById(R.id.viewstub_menban);
        initTitleBar();

        // 切换密码的显示与隐藏，并更新图标
        ((ImageView) findViewCached(R.id.login_img_show_psw)).setOnClickListener((v) -> {
            pswVisible = TextInputUtil.togglePasswordVisible(pswVisible, (EditText) findViewCached(R.id.edt_login_psw));
            if (pswVisible) {
                ((ImageView) findViewCached(R.id.login_img_show_psw)).setImageResource(R.mipmap.ic_login_68px_eye);
            } else {
                ((ImageView) findViewCached(R.id.login_img_show_psw)).setImageResource(R.mipmap.login_hide);
            }
        });

        ((TextView) findViewCached(R.id.get_verification_code)).setOnClickListener((v) -> requestVerificationCode());

        ((CheckBox) findViewCached(R.id.save_pwd_btn)).setOnCheckedChangeListener((buttonView, isChecked) -> savePwd = isChecked);
        // 登陆按钮：校验账号后再校验密码并登陆
        ((TextView) findViewCached(R.id.btn_login)).setOnClickListener((v) -> {
            // Unlike requestVerificationCode, the name is not trimmed here; it passes if it is
            // either a phone number or a valid account.
            Editable editable = ((EditText) findViewCached(R.id.edt_login_name)).getText();
            String loginName = editable.toString();
            // 当前输入的密码
            String pwd = ((EditText) findViewCached(R.id.edt_login_psw)).getText().toString();
            if (TextUtils.isEmpty(loginName)) {
                String msg = getResources().getString(R.string.hint_login_name);
                showMessage(msg);
            } else {
                boolean isPhone = RegexUtils.isPhoneNumber(loginName);
                if (isPhone || RegexUtils.isValidAccount(loginName)) { // 账号或者手机号
                    validateAndLogin(pwd);
                } else {
                    String msg = getResources().getString(R.string.act_not_format);
                    showMessage(msg);
                }
            }
        });
    }

    /**
     * An empty secret gets a mode-specific message. In dynamic mode the secret must be all digits;
     * in password mode it must pass the same account check used for names. performLogin runs only
     * when the check passes.
     */
    public final void validateAndLogin(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            String msg;
            if (dynamicLogin) {
                msg = getResources().getString(R.string.input_pwd);
            } else {
                msg = getResources().getString(R.string.please_input_correct_pwd);
            }
            showMessage(msg);
            return;
        }
        if (!dynamicLogin) {
            if (RegexUtils.isValidAccount(pwd)) {
                performLogin();
            } else {
                String msg = getResources().getString(R.string.pwd_not_format);
                showMessage(msg);
            }
        } else {
            if (RegexUtils.isDigits(pwd)) {
                performLogin();
            } else {
                String msg = getResources().getString(R.string.yanzheng_not_format);
                showMessage(msg);
            }
        }
    }

    public final void hideLoadingBar() {
        getProgressBar().setVisibility(View.GONE);
    }

    public final void performLogin() {
        try {
            String loginName = ((EditText) findViewCached(R.id.edt_login_name)).getText().toString();
            String loginPsw;
            String loginType;
            JSONObject loginJson = new JSONObject();
            loginJson.put("account", ((EditText) findViewCached(R.id.edt_login_name)).getText().toString());
            if (dynamicLogin) {
                loginPsw = ((EditText) findViewCached(R.id.edt_login_psw)).getText().toString();
                loginType = "DYNAMIC";
                // 对动态登陆和密码登陆的json数据的打包不一样。
                loginJson.put("loginType", "DYNAMIC");
                loginJson.put("dynamicCode", ((EditText) findViewCached(R.id.edt_login_psw)).getText().toString());
            } else {
                loginPsw = ((EditText) findViewCached(R.id.edt_login_psw)).getText().toString();
                loginType = "PWD";
                loginJson.put("loginType", "PWD");
                loginJson.put("password", ((EditText) findViewCached(R.id.edt_login_psw)).getText().toString());
            }

            // The progress bar, overlay and disabled login button block repeat submissions until
            // one of the callbacks undoes them.
            getProgressBar().setVisibility(View.VISIBLE);
            updateMenbanVisibility(false);
            ((TextView) findViewCached(R.id.btn_login)).setClickable(false);
            // The name, type and secret go to the login call as separate arguments, read when the
            // button was pressed.
            RetrofitService.INSTANCE.createAPINoCache().login(loginName, loginType, loginPsw).enqueue(new MyCallback<PersonalBean, HttpResult<PersonalBean>>() {
                @Override
                public void onSuccess(PersonalBean data) {

                    // Overlay and progress bar are cleared before the user is stored and the
                    // screen changes.
                    updateMenbanVisibility(true);
                    hideLoadingBar();
                    UserSession.INSTANCE.saveUser(data);
                    // Saved credentials are touched only in password mode. The fields are re-read
                    // here, so they hold whatever is in the inputs when the response arrives.
                    if (!dynamicLogin) {
                        if (Boolean.TRUE.equals(savePwd)) {
                            String loginName = ((EditText) findViewCached(R.id.edt_login_name)).getText().toString();
                            String pwd = ((EditText) findViewCached(R.id.edt_login_psw)).getText().toString();
                            UserSession.INSTANCE.savePassword(loginName, pwd);
                        } else {
                            UserSession.INSTANCE.removePassword();
                        }
                    }
                    navigateTo(LoginActivity.this, MainActivity.class);
                    finish();
                }

                @Override
                public void onAutoLogin() {
                }

                @Override
                public void onFailed(HttpResult.ErrorCtx errorCtx) {
                    // Re-enables the login button, which only this failure path does.
                    hideLoadingBar();
                    updateMenbanVisibility(true);
                    showMessage(errorCtx.getErrorMsg());
                    ((TextView) findViewCached(R.id.btn_login)).setClickable(true);
                }
            });
        } catch (Throwable t) {
            // Checked exceptions from JSONObject.put are rethrown unchecked instead of being
            // declared.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Back always lands on the login list screen after finishing this one.
        navigateTo(this, LoginListActiviy.class);
    }

    private void showMessage(String message) {
        showToast(message);
    }

    /**
     * Memoizes findViewById by id in a lazily created map. A null result is stored too, but get
     * then returns null again, so a missing view is looked up again on every call.
     */
    public View findViewCached(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and clearing the timer stops ticks from touching views after destruction; the
        // null check in requestVerificationCode relies on this.
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    // 不经声明地重新抛出受检异常（如 JSONException）
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the compiler demands no throws
        // clause, yet the original Throwable is thrown unchanged; the caller's throw is never
        // reached.
        throw (T) thrown;
    }

    /**
     * Maps boxed view ids to views; it is created on the first findViewCached call.
     */
    private HashMap viewCache;
}
