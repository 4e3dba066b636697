/*
 * Screen for binding a phone number: the user requests an SMS code, then submits the phone number
 * together with the code. Requesting a code validates the trimmed number, starts a 30-second
 * countdown that locks the button, and sends the request with type "BIND_MOBILE". Submitting
 * validates the phone number and then the code before calling bindPhone. While either request is
 * in flight, the progress bar and the ViewStub mask are shown; each callback hides them again.
 * Views come from a per-activity id cache. The countdown is cancelled and cleared in onDestroy.
 */
package com.quareza.zhuawawa.login;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.base.BaseActivity;
import com.quareza.zhuawawa.hpage.MainActivity;
import com.quareza.zhuawawa.http.Api;
import com.quareza.zhuawawa.http.RetrofitService;
import com.quareza.zhuawawa.http.response.HttpResult;
import com.quareza.zhuawawa.http.response.MyCallback;
import com.quareza.zhuawawa.util.DensityUtils;
import com.quareza.zhuawawa.util.RegexUtils;
import com.quareza.zhuawawa.util.ShapeHelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.HashMap;

import org.json.JSONObject;

public final class BindPhoneActivity extends BaseActivity {

    /**
     * This maps view ids to View instances. findCachedView creates it on first use.
     */
    private HashMap _$_findViewCache;
    /**
     * Assigned in initData, so setMaskVisible does nothing before initData has run.
     */
    private ViewStub menbanViewStub;
    /**
     * Runs for 30 s with a tick every 1000 ms. The label shows whole seconds by integer division,
     * for example 29500 ms remaining becomes 29 and is shown as "29s".
     */
    private CountDownTimer codeCountDown = new CountDownTimer(30 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            TextView get_verification_code = (TextView) findCachedView(R.id.get_verification_code);
            Intrinsics.checkExpressionValueIsNotNull(get_verification_code, "get_verification_code");
            // Disabling on every tick keeps the button locked for the whole countdown, not just
            // from the click onward.
            get_verification_code.setClickable(false);
            long timeRemain = millisUntilFinished / 1000;
            TextView get_verification_code2 = (TextView) findCachedView(R.id.get_verification_code);
            Intrinsics.checkExpressionValueIsNotNull(get_verification_code2, "get_verification_code");
            get_verification_code2.setText(String.valueOf(timeRemain) + "s");
            ShapeHelper shapeHelper = ShapeHelper.INSTANCE;
            TextView get_verification_code3 = (TextView) findCachedView(R.id.get_verification_code);
            Intrinsics.checkExpressionValueIsNotNull(get_verification_code3, "get_verification_code");
            // Restyles the button through ShapeHelper with main_color and 16.3dp converted to
            // pixels. The 1.0f factor leaves the value unchanged.
            shapeHelper.applyShape(get_verification_code3, getResources().getColor(R.color.main_color), 1.0f * ((float) DensityUtils.dp2px(BindPhoneActivity.this, 16.3f)));
        }

        @Override
        public void onFinish() {
            TextView get_verification_code = (TextView) findCachedView(R.id.get_verification_code);
            Intrinsics.checkExpressionValueIsNotNull(get_verification_code, "get_verification_code");
            get_verification_code.setText(getResources().getString(R.string.send_yanzheng_code));
            TextView get_verification_code2 = (TextView) findCachedView(R.id.get_verification_code);
            Intrinsics.checkExpressionValueIsNotNull(get_verification_code2, "get_verification_code");
            get_verification_code2.setClickable(true);
            ShapeHelper shapeHelper = ShapeHelper.INSTANCE;
            TextView get_verification_code3 = (TextView) findCachedView(R.id.get_verification_code);
            Intrinsics.checkExpressionValueIsNotNull(get_verification_code3, "get_verification_code");
            shapeHelper.applyShape(get_verification_code3, getResources().getColor(R.color.miring_focus_border), 1.0f * ((float) DensityUtils.dp2px(BindPhoneActivity.this, 16.3f)));
        }
    };


    /**
     * 绑定手机号
     */
    private void submitBindPhone() {
        String phonenum;
        String validateCode;
        // The progress bar and mask are shown before the request, and every callback below undoes
        // both.
        ProgressBar progressBar2 = getProgressBar();
        if (progressBar2 != null) {
            progressBar2.setVisibility(View.VISIBLE);
        }
        // The argument is inverted: false shows the mask.
        setMaskVisible(false);
        // This uses createAPI, whereas sendVerificationCode uses createAPINoCache.
        Api queryPhoneNumApi = RetrofitService.INSTANCE.createAPI();
        EditText edt_login_name = (EditText) findCachedView(R.id.edt_login_name);
        Intrinsics.checkExpressionValueIsNotNull(edt_login_name, "edt_login_name");
        // Read untrimmed, unlike sendVerificationCode, which trims the number before using it.
        phonenum = edt_login_name.getText().toString();
        EditText edt_login_psw = (EditText) findCachedView(R.id.edt_login_psw);
        Intrinsics.checkExpressionValueIsNotNull(edt_login_psw, "edt_login_psw");
        validateCode = edt_login_psw.getText().toString();

        queryPhoneNumApi.bindPhone(phonenum, validateCode).enqueue(new MyCallback<Object, HttpResult<Object>>() {
            @Override
            public void onSuccess(Object resultData) {
                ProgressBar progressBar = getProgressBar();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                setMaskVisible(true);
                // Binding counts as successful only when the payload's string form is exactly
                // "true". A Boolean true and the String "true" both pass; a null payload becomes
                // "null" and shows the failure toast.
                if (Intrinsics.areEqual("true", String.valueOf(resultData))) {
                    android.support.v7.app.AppCompatActivity activity = BindPhoneActivity.this.getActivity();
                    if (activity == null) {
                        Intrinsics.throwNpe();
                    }
                    // Opens the main screen, then finishes this one so that going back does not
                    // return here.
                    launchActivity(activity, MainActivity.class);
                    finish();
                } else {
                    BindPhoneActivity.this.showToast("绑定手机号失败！");
                }
                Log.i("test", "resultData: " + resultData);
            }

            @Override
            public void onFailed(HttpResult.ErrorCtx errorCtx) {
                ProgressBar progressBar = getProgressBar();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                setMaskVisible(true);
                // The server's errorCtx is ignored; every failure shows the same fixed toast.
                BindPhoneActivity.this.showToast("绑定手机号失败！");
            }

            @Override
            public void onAutoLogin() {
                ProgressBar progressBar = getProgressBar();
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                setMaskVisible(true);
            }
        });
    }

    /**
     * 蒙板：参数为 false 时显示（首次 inflate），为 true 时隐藏
     */
    private void setMaskVisible(boolean isShow) {
        // Showing first tries to inflate the stub. A ViewStub can be inflated only once, so later
        // show calls throw and fall into the catch instead.
        if (!isShow) {
            try {
                if (menbanViewStub != null) {
                    menbanViewStub.inflate();
                }
            } catch (Exception e) {
                // 已经 inflate 过时直接显示
                if (menbanViewStub != null) {
                    // After inflation, ViewStub passes setVisibility on to the inflated view,
                    // which is how later calls show and hide the mask.
                    menbanViewStub.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (menbanViewStub != null) {
                menbanViewStub.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The code request runs only after the trimmed number is non-empty and passes
     * RegexUtils.isPhoneNumber; each check that fails shows its own toast.
     */
    private void sendVerificationCode() {
        EditText edt_login_name = (EditText) findCachedView(R.id.edt_login_name);
        Intrinsics.checkExpressionValueIsNotNull(edt_login_name, "edt_login_name");
        Editable input_bill_no = edt_login_name.getText();
        Intrinsics.checkExpressionValueIsNotNull(input_bill_no, "edt_login_name.text");
        // Trimming removes leading and trailing whitespace, so a number typed with surrounding
        // spaces still validates and is sent without them.
        CharSequence charSequence = StringsKt.trim(input_bill_no);
        if (TextUtils.isEmpty(charSequence.toString())) {
            String string = getResources().getString(R.string.hint_login_name);
            Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.string.hint_login_name)");
            showToast(string);
        } else if (!RegexUtils.isPhoneNumber(charSequence.toString())) {
            String string2 = getResources().getString(R.string.please_input_correct_phone);
            Intrinsics.checkExpressionValueIsNotNull(string2, "resources.getString(R.st\u2026ease_input_correct_phone)");
            showToast(string2);
        } else {
            CountDownTimer countDownTimer = codeCountDown;
            // The null check is needed because onDestroy sets the timer to null.
            if (countDownTimer != null) {
                // The countdown starts before the request is sent, so the button stays locked for
                // 30 s even if the request fails.
                countDownTimer.start();
            }
            TextView get_verification_code = (TextView) findCachedView(R.id.get_verification_code);
            Intrinsics.checkExpressionValueIsNotNull(get_verification_code, "get_verification_code");
            get_verification_code.setClickable(false);
            // Any exception in this block, including the thrown null progress bar, is only
            // printed. The request below is still sent.
            try {
                JSONObject params = new JSONObject();
                params.put("phoneNumber", charSequence.toString());
                params.put("smsType", "BIND_MOBILE");
                ProgressBar progressBar = getProgressBar();
                if (progressBar == null) {
                    Intrinsics.throwNpe();
                }
                progressBar.setVisibility(View.VISIBLE);
                setMaskVisible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Api queryPhoneNumApi = RetrofitService.INSTANCE.createAPINoCache();
            String phonenum = charSequence.toString();
            String sms_type = "BIND_MOBILE";
            // Sends the trimmed number with SMS type "BIND_MOBILE".
            queryPhoneNumApi.getPhoneNum(phonenum, sms_type).enqueue(new MyCallback<Object, HttpResult<Object>>() {
                @Override
                public void onSuccess(Object resultData) {
                    ProgressBar progressBar = getProgressBar();
                    if (progressBar == null) {
                        Intrinsics.throwNpe();
                    }
                    progressBar.setVisibility(View.GONE);
                    setMaskVisible(true);
                    String string = getResources().getString(R.string.get_code_suc);
                    Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.string.get_code_suc)");
                    showToast(string);
                }

                @Override
                public void onFailed(HttpResult.ErrorCtx errorCtx) {
                    ProgressBar progressBar = getProgressBar();
                    if (progressBar == null) {
                        Intrinsics.throwNpe();
                    }
                    progressBar.setVisibility(View.GONE);
                    setMaskVisible(true);
                    HttpResult.ErrorCtx errorCtx2 = errorCtx;
                    if (errorCtx2 == null) {
                        Intrinsics.throwNpe();
                    }
                    // The toast shows the server's message from the error context.
                    String errorMsg = errorCtx2.getErrorMsg();
                    Intrinsics.checkExpressionValueIsNotNull(errorMsg, "errorCtx!!.errorMsg");
                    showToast(errorMsg);
                }

                @Override
                public void onAutoLogin() {
                }
            });
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The stub is found directly rather than through findCachedView.
        menbanViewStub = (ViewStub) findViewById(R.id.viewstub_menban);
        TextView txt_title = (TextView) findCachedView(R.id.txt_title);
        Intrinsics.checkExpressionValueIsNotNull(txt_title, "txt_title");
        txt_title.setText("绑定手机号");
        ((ImageView) findCachedView(R.id.img_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findCachedView(R.id.get_verification_code)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendVerificationCode();
            }
        });
        ((TextView) findCachedView(R.id.btn_login)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText edt_login_name = (EditText) findCachedView(R.id.edt_login_name);
                Intrinsics.checkExpressionValueIsNotNull(edt_login_name, "edt_login_name");
                // Unlike sendVerificationCode, this number is checked untrimmed, and a bad format
                // shows act_not_format instead of please_input_correct_phone.
                Editable phoneNum = edt_login_name.getText();
                EditText edt_login_psw = (EditText) findCachedView(R.id.edt_login_psw);
                Intrinsics.checkExpressionValueIsNotNull(edt_login_psw, "edt_login_psw");
                Editable validateCode = edt_login_psw.getText();
                if (TextUtils.isEmpty(phoneNum.toString())) {
                    String string = getResources().getString(R.string.hint_login_name);
                    Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.string.hint_login_name)");
                    showToast(string);
                    return;
                }
                if (!RegexUtils.isPhoneNumber(phoneNum.toString())) {
                    String string = getResources().getString(R.string.act_not_format);
                    Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.string.act_not_format)");
                    showToast(string);
                    return;
                }
                // Only the code is passed on; submitBindPhone reads both fields again itself.
                validateAndBind(validateCode.toString());
            }
        });
    }

    @Override
    public void setupLayout() {
        setLayoutId(R.layout.activity_bindphone);
    }

    /**
     * Returns the view for an id, asking findViewById only on the first lookup of that id. A null
     * result is stored as well, but get then returns null again, so that id is looked up again on
     * the next call.
     */
    public View findCachedView(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     *  页面销毁的时候取消计时器
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls that would touch this activity's
        // views. Setting the field to null also makes sendVerificationCode skip start().
        if (codeCountDown != null) {
            CountDownTimer countDownTimer = codeCountDown;
            if (countDownTimer == null) {
                Intrinsics.throwNpe();
            }
            countDownTimer.cancel();
            codeCountDown = null;
        }
    }

    /**
     * Static forwarders that take the activity explicitly and call its private or inherited
     * members.
     */
    public static final void invokeValidateAndBind(BindPhoneActivity activity, String phonePwd) {
        activity.validateAndBind(phonePwd);
    }

    public static final void invokeSetMaskVisible(BindPhoneActivity activity, boolean isShow) {
        activity.setMaskVisible(isShow);
    }

    public static final android.support.v7.app.AppCompatActivity invokeGetActivity(BindPhoneActivity activity) {
        return activity.getActivity();
    }

    public static final void invokeSendVerificationCode(BindPhoneActivity activity) {
        activity.sendVerificationCode();
    }

    public static final ProgressBar invokeProgressBar(BindPhoneActivity activity) {
        return activity.getProgressBar();
    }

    public static final void invokeStartActivity(BindPhoneActivity activity, Context context, Class clz) {
        activity.launchActivity(context, clz);
    }

    public static final void invokeShowToast(BindPhoneActivity activity, String msg) {
        activity.showToast(msg);
    }

    /**
     *  校验并绑定账号
     */
    private void validateAndBind(String validateCode) {
        // An empty code shows the input_pwd toast. A code passing RegexUtils.isDigits is
        // submitted. Anything else shows yanzheng_not_format.
        String hint_validate_pwd;
        String messageRef;
        if (TextUtils.isEmpty(validateCode)) {
            hint_validate_pwd = getResources().getString(R.string.input_pwd);
            // messageRef is used only as the message of the null check below.
            messageRef = "resources.getString(R.string.input_pwd)";
        } else if (RegexUtils.isDigits(validateCode)) {
            submitBindPhone();
            return;
        } else {
            hint_validate_pwd = getResources().getString(R.string.yanzheng_not_format);
            messageRef = "resources.getString(R.string.yanzheng_not_format)";
        }
        Intrinsics.checkExpressionValueIsNotNull(hint_validate_pwd, messageRef);
        showToast(hint_validate_pwd);
    }
}
