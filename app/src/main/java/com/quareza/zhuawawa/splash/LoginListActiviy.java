/*
 * Shows the third-party login screen, where a toggle records whether the user accepted the
 * agreement and the phone-login and WeChat buttons only act once it is set. A WeChat click shows
 * the progress bar and mask, disables both login buttons and hands off to shareHelper. Its
 * callback sends the platform account's id, name, avatar and unionid to the server's thirdLogin
 * endpoint. Each error, cancel or request-failure path hides the progress bar and mask and
 * re-enables the buttons. On success the user is saved to UserSession, then QQ logins ask the
 * server about a bound phone and others open MainActivity; initData must run first, since clicks
 * use shareHelper and menbanStub.
 */
package com.quareza.zhuawawa.splash;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.base.BaseActivity;
import com.quareza.zhuawawa.hpage.MainActivity;
import com.quareza.zhuawawa.hpage.bean.PersonalBean;
import com.quareza.zhuawawa.http.Api;
import com.quareza.zhuawawa.http.RetrofitService;
import com.quareza.zhuawawa.http.response.HttpResult;
import com.quareza.zhuawawa.http.response.MyCallback;
import com.quareza.zhuawawa.login.BindPhoneActivity;
import com.quareza.zhuawawa.login.LoginActivity;
import com.quareza.zhuawawa.me.CatchDollAgreeOfUserActivity;
import com.quareza.zhuawawa.util.LogUtils;
import com.quareza.zhuawawa.util.ShareLoginHelper;
import com.quareza.zhuawawa.util.UserSession;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * 第三方登录的页面
 */
public final class LoginListActiviy extends BaseActivity {

    /**
     * 是否已接受用户协议
     */
    private boolean agreed;

    //第三方登录的实用帮助类
    private ShareLoginHelper shareHelper;
    //登录的方式
    private String loginType = "";
    /**
     * Looked up in initData, so it is null before that; every use checks for null first.
     */
    private ViewStub menbanStub;
    //------------------------------------缓存------------------------------------//
    private HashMap _$_findViewCache;

    /**
     * Creates the map on the first call and returns a cached view when one exists. On a miss it
     * calls findViewById and stores the result, so later calls for the same id skip the lookup. A
     * null result is stored too, but get returns null for it, so that id is looked up again on
     * each call.
     */
    public View _$_findCachedViewById(int viewId) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<Integer, View>();
        }
        View view = (View) _$_findViewCache.get(viewId);
        if (view != null) {
            return view;
        }
        view = findViewById(viewId);
        _$_findViewCache.put(viewId, view);
        return view;
    }

    /**
     * 显示或隐藏登录时的蒙版
     */
    private void applyMask(boolean hide) {
        // The first show inflates the stub. A ViewStub can be inflated only once, so a later show
        // throws and the catch makes it visible instead; after inflation, setVisibility on the
        // stub is forwarded to the inflated view.
        if (!hide) {
            try {
                if (menbanStub != null)
                    menbanStub.inflate();
            } catch (Exception e) {
                if (menbanStub != null)
                    menbanStub.setVisibility(View.VISIBLE);
            }
        } else if (menbanStub != null)
            menbanStub.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (menbanStub != null)
                        menbanStub.setVisibility(View.INVISIBLE);
                }
            }, 50L);
    }

    /**
     * 第三方登录的初始化
     */
    private void initShareLogin() {
        shareHelper = new ShareLoginHelper();
        if (shareHelper != null) {
            //实现登录的回调
            shareHelper.setAuthCallback(new ShareLoginHelper.AuthCallback() {
                @Override
                public void onError(Platform platform, Throwable throwable) {
                    // These checks throw if the SDK passes null, before any UI is restored.
                    Intrinsics.checkParameterIsNotNull(platform, "platform");
                    Intrinsics.checkParameterIsNotNull(throwable, "throwable");
                    //输出错误信息
                    Log.i("test", "info: " + throwable.getMessage() + "// " + throwable.getCause() + " // " + throwable.toString());
                    // Puts the screen back into its idle state so the user can try again.
                    if (null != getProgressBar()) {
                        getProgressBar().setVisibility(View.GONE);
                    }
                    applyMask(true);
                    setLoginButtonsClickable(true);
                }

                @Override
                public void onComplete(Platform platform) {
                    Intrinsics.checkParameterIsNotNull(platform, "platform");
                    Log.i("test", platform.toString() + "//");
                    // The authorized account's details are read from the platform's local db after
                    // authorization completes.
                    final String userId = platform.getDb().getUserId();
                    final String userName = platform.getDb().getUserName();
                    String headImage = platform.getDb().getUserIcon();
                    String gender = platform.getDb().getUserGender();
                    LogUtils.logError("userId==" + userId);
                    LogUtils.logError("userName==" + userName);
                    LogUtils.logError("gender==" + gender);
                    LogUtils.logError("headImage==" + headImage);
                    String unionid;
                    // Picks loginType and unionid by platform name: WeChat gives "WX" with the
                    // db's "unionid" value, and QQ gives "QQ" with an empty unionid. Any other
                    // platform leaves loginType at its previous value (initially "") with an empty
                    // unionid.
                    if (Intrinsics.areEqual(platform.getDb().getPlatformNname(), Wechat.NAME)) {
                        loginType = "WX";
                        //这是微信登录时候的共有的id
                        unionid = platform.getDb().get("unionid");
                        // Throws if the WeChat db has no unionid, so the request below is never
                        // sent in that case.
                        Intrinsics.checkExpressionValueIsNotNull(unionid, "platform.getDb().get(\"unionid\")");
                    } else {
                        if (Intrinsics.areEqual(platform.getDb().getPlatformNname(), QQ.NAME)) {
                            loginType = "QQ";
                        }
                        unionid = "";
                    }
                    LogUtils.logError("unionid==" + unionid);
                    //第三方登录，向服务器进行沟通
                    Api api = RetrofitService.INSTANCE.createAPINoCache();
                    Intrinsics.checkExpressionValueIsNotNull(userId, "userId");
                    String type = loginType;
                    Intrinsics.checkExpressionValueIsNotNull(headImage, "headImage");
                    Intrinsics.checkExpressionValueIsNotNull(userName, "userName");
                    // The arguments go in the order unionid, userId, type, headImage, userName;
                    // loginType is copied into type before the call.
                    api.thirdLogin(unionid, userId, type, headImage, userName).enqueue(new MyCallback<PersonalBean, HttpResult<PersonalBean>>() {
                        @Override
                        public void onFailed(HttpResult.ErrorCtx errorCtx) {
                            showToast(errorCtx.getErrorMsg());
                            if (null != getProgressBar()) {
                                getProgressBar().setVisibility(View.GONE);
                            }
                            applyMask(true);
                            setLoginButtonsClickable(true);
                        }

                        @Override
                        public void onAutoLogin() {
                            // Only re-enables the buttons; the progress bar and mask are left as
                            // they are.
                            setLoginButtonsClickable(true);
                        }

                        @Override
                        public void onSuccess(PersonalBean personalBean) {
                            // A null body throws before anything is saved, so the session is never
                            // updated with null.
                            if (personalBean == null) Intrinsics.throwNpe();
                            UserSession.INSTANCE.saveUser(personalBean);
                            if (null != getProgressBar())
                                getProgressBar().setVisibility(View.GONE);
                            // The mask is hidden on both branches before the screen changes.
                            applyMask(true);
                            //QQ登录成功后检查是否绑定手机号
                            if (Intrinsics.areEqual(loginType, "QQ"))
                                checkBindPhone(loginType, userId);
                            else {
                                // Non-QQ logins open the main screen and close this one, while the
                                // QQ branch keeps this activity open during checkBindPhone.
                                launchActivity(LoginListActiviy.this, MainActivity.class);
                                finish();
                            }
                        }
                    });
                }

                @Override
                public void onCancel() {
                    // Cancel restores the same idle state as an error, with no toast.
                    if (null != getProgressBar()) getProgressBar().setVisibility(View.GONE);
                    applyMask(true);
                    setLoginButtonsClickable(true);
                }
            });
        }
    }

    /**
     * 检查是否已绑定手机号
     */
    private void checkBindPhone(String type, String userId) {
        // Asks the server whether the account identified by userId and type has a phone bound;
        // this activity is not finished on either outcome.
        RetrofitService.INSTANCE.createAPI().isBindPhone(userId, type).enqueue(new MyCallback<Object, HttpResult<Object>>() {
            @Override
            public void onAutoLogin() {
                throw (new kotlin.NotImplementedError("An operation is not implemented: " +
                        "not implemented"));
            }

            @Override
            public void onFailed(HttpResult.ErrorCtx errorCtx) {
                // Only a toast is shown, so the user stays on this screen.
                showToast("请求出错！");
            }

            @Override
            public void onSuccess(Object result) {
                // The result is compared by its string form, so only "false" opens
                // BindPhoneActivity. Any other value, including null (which becomes "null"), opens
                // MainActivity.
                if (Intrinsics.areEqual("false", String.valueOf(result))) {
                    launchActivity(LoginListActiviy.this, BindPhoneActivity.class);
                } else {
                    launchActivity(LoginListActiviy.this, MainActivity.class);
                }
            }
        });
    }

    /**
     * 设置两者登录的方式是否能够进行点击事件
     */
    private void setLoginButtonsClickable(boolean clickable) {
        // Both buttons are toggled together so neither login can start while another is pending.
        // setOnClickListener also makes a view clickable, so calling it again after disabling
        // would undo this.
        TextView textView = (TextView) _$_findCachedViewById(R.id.wechat_login_btn);
        Intrinsics.checkExpressionValueIsNotNull(textView, "wechat_login_btn");
        textView.setClickable(clickable);
        textView = (TextView) _$_findCachedViewById(R.id.mobil_login_btn);
        Intrinsics.checkExpressionValueIsNotNull(textView, "mobil_login_btn");
        textView.setClickable(clickable);
    }

    @Override
    public void initData() {
        super.initData();
        // The stub must be found before any login callback calls applyMask.
        menbanStub = (ViewStub) findViewById(R.id.viewstub_menban);
        initShareLogin();

        //设置加载动画
        ProgressBar progressBar = getProgressBar();
        // Throws if BaseActivity supplies no progress bar; click handlers below still null-check
        // it.
        if (progressBar == null) Intrinsics.throwNpe();
        progressBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.rotate_anim1));
        //手机号登录的按钮控制
        ((TextView) _$_findCachedViewById(R.id.mobil_login_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                // Phone login is allowed only after the agreement toggle is on, and this screen
                // closes when LoginActivity opens.
                if (agreed) {
                    launchActivity(LoginListActiviy.this, LoginActivity.class);
                    finish();
                } else {
                    showToast("请仔细阅读协议，并接受协议");
                }
            }
        });
        //微信登录的按钮控制
        ((TextView) _$_findCachedViewById(R.id.wechat_login_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                if (agreed) {
                    // The UI is locked (progress shown, buttons disabled, mask shown) before
                    // authorization starts; the shareHelper callbacks undo it.
                    if (null != getProgressBar()) getProgressBar().setVisibility(View.VISIBLE);
                    setLoginButtonsClickable(false);
                    applyMask(false);
                    shareHelper.authorize(LoginListActiviy.this, Wechat.NAME);
                } else{
                    showToast("请仔细阅读协议，并接受协议");
                }
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tongyi_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                // Each click flips agreed and swaps the button text and left drawable to match.
                // setCompoundDrawables uses the drawable's bounds as given, so the bounds are set
                // from the minimum size first, because a drawable with empty bounds would draw
                // nothing.
                Intrinsics.checkExpressionValueIsNotNull(getResources(), "resources");
                //绘制按键
                Drawable agreeDrawable = getResources().getDrawable(R.drawable.ic_agree);
                Intrinsics.checkExpressionValueIsNotNull(agreeDrawable, "getResources().getDrawable(R.drawable.ic_agree)");
                agreeDrawable.setBounds(0, 0, agreeDrawable.getMinimumWidth(), agreeDrawable.getMinimumHeight());
                Drawable uncheckedDrawable = getResources().getDrawable(R.drawable.unchecked_bg);
                Intrinsics.checkExpressionValueIsNotNull(uncheckedDrawable, "getResources().getDrawab…(R.drawable.unchecked_bg)");
                uncheckedDrawable.setBounds(0, 0, uncheckedDrawable.getMinimumWidth(), uncheckedDrawable.getMinimumHeight());
                if(agreed){
                    agreed = false;
                    TextView tongyiBtn = (TextView) _$_findCachedViewById(R.id.tongyi_btn);
                    Intrinsics.checkExpressionValueIsNotNull(tongyiBtn, "tongyi_btn");
                    tongyiBtn.setText("请点击接受用户协议");
                    ((TextView)_$_findCachedViewById(R.id.tongyi_btn)).
                            setCompoundDrawables(uncheckedDrawable, null, null, null);
                }else{
                    agreed = true;
                    TextView tongyiBtn = (TextView) _$_findCachedViewById(R.id.tongyi_btn);
                    Intrinsics.checkExpressionValueIsNotNull(tongyiBtn, "tongyi_btn");
                    tongyiBtn.setText("我已接受用户协议");
                    ((TextView)_$_findCachedViewById(R.id.tongyi_btn)).
                            setCompoundDrawables(agreeDrawable, null, null, null);
                }
            }
        });
        ((TextView) _$_findCachedViewById(R.id.user_protocol_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                // Opening the agreement finishes this activity, so a new instance starts with
                // agreed false.
                launchActivity(LoginListActiviy.this, CatchDollAgreeOfUserActivity.class);
                finish();
            }
        });
    }

    @Override
    public void setupLayout() {
        setLayoutId(R.layout.activity_login_list);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // When loginType is "QQ", back calls resetApp and consumes the key; otherwise the default
        // back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && Intrinsics.areEqual(loginType, "QQ")) {
            resetApp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
