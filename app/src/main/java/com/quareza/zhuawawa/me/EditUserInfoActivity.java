/*
 * Lets the user change their user name. initData copies the user from UserSession and wires a
 * confirm button. The button compares the typed name with the session's stored name and passes
 * only a new, non-empty name to submitUserName. On success the name is written into the copied
 * user, saved back to the session, and the screen closes.
 */
package com.quareza.zhuawawa.me;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.base.BaseActivity;
import com.quareza.zhuawawa.hpage.bean.PersonalBean;
import com.quareza.zhuawawa.http.RetrofitService;
import com.quareza.zhuawawa.http.response.HttpResult;
import com.quareza.zhuawawa.http.response.MyCallback;
import com.quareza.zhuawawa.me.bean.Empty;
import com.quareza.zhuawawa.util.UserSession;

import java.util.HashMap;

public final class EditUserInfoActivity extends BaseActivity {

    /**
     * Taken from UserSession in initData. On a successful submit it is updated in place and saved
     * back, so the session and this copy agree.
     */
    private PersonalBean personalInfo;

    private HashMap viewCache;

    public final PersonalBean getPersonalInfo() {
        return this.personalInfo;
    }

    /**
     * Sends a single "userName" field to editUserInfo and shows the progress bar while the request
     * runs; both callbacks hide the bar again.
     */
    private final void submitUserName(String userName) {
        ProgressBar progressBar = this.getProgressBar();
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }

        HashMap map = new HashMap();
        // An empty name returns here, so no request is sent.
        if (TextUtils.isEmpty(userName)) {
            return;
        }
        map.put("userName", userName);
        RetrofitService.INSTANCE.createAPI().editUserInfo(map)
                .enqueue(new MyCallback<Empty, HttpResult<Empty>>() {
            @Override
            public void onSuccess(Empty data) {
                ProgressBar loadingBar = EditUserInfoActivity.this.getProgressBar();
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }

                // The update, save and finish happen only when a user object was loaded; the
                // success toast shows either way.
                if (EditUserInfoActivity.this.getPersonalInfo() != null) {
                    PersonalBean info = EditUserInfoActivity.this.getPersonalInfo();
                    if (info != null) {
                        info.setUserName(userName);
                    }

                    UserSession session = UserSession.INSTANCE;
                    PersonalBean updatedInfo = EditUserInfoActivity.this.getPersonalInfo();

                    // Saves the object updated in place, so later UserSession.getUser calls return
                    // the new name.
                    session.saveUser(updatedInfo);
                    EditUserInfoActivity.this.finish();
                }

                EditUserInfoActivity.this.showToast("修改成功");
            }

            @Override
            public void onFailed(HttpResult.ErrorCtx errorCtx) {
                ProgressBar loadingBar = EditUserInfoActivity.this.getProgressBar();
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }

                // On failure the screen stays open and the server's error text is shown.
                String errorMsg = errorCtx.getErrorMsg();
                EditUserInfoActivity.this.showToast(errorMsg);
            }

            @Override
            public void onAutoLogin() {
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        this.personalInfo = UserSession.INSTANCE.getUser();
        TextView titleTV = (TextView) this.findViewCached(R.id.tv_mine_title);
        titleTV.setText((CharSequence) "修改用户名");
        TextView logOutTV = (TextView) this.findViewCached(R.id.mine_tv_loginout);
        logOutTV.setText((CharSequence) "");
        ((ImageView) this.findViewCached(R.id.iv_mine_back)).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        EditUserInfoActivity.this.finish();
                    }
                }
        );
        ((TextView) this.findViewCached(R.id.edit_tv_confirm))
                .setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EditText usernameInput = (EditText)EditUserInfoActivity.this.findViewCached(R.id.edit_et_username);
                String userName = usernameInput.getText().toString();
                // The comparison uses the session's current user, not the snapshot field. The same
                // name gives an "unchanged" toast, an empty name does nothing, and only a
                // different non-empty name is submitted.
                PersonalBean currentInfo = UserSession.INSTANCE.getUser();

                if (userName.equals(currentInfo.getUserName())) {
                    EditUserInfoActivity.this.showToast("用户名未修改");
                } else if (!TextUtils.isEmpty(userName)) {
                    EditUserInfoActivity.this.submitUserName(userName);
                }
            }
        });
    }

    @Override
    public void setupLayout() {
        this.setLayoutId(R.layout.activity_edit_user_info);
    }

    /**
     * Same lazy id-to-view cache as the address screen: a miss calls findViewById and stores the
     * result, and a stored null is looked up again.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
