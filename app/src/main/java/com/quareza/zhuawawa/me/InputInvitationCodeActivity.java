/*
 * Screen where the user types someone else's invitation code to claim a diamond reward. bindCode
 * comes from the intent and, when nonzero, locks the input and the confirm action. afterViews
 * fetches the reward amount, kept in reward, and the rule text shown on screen. Confirm sends the
 * code to the server. On success the reward is added to the cached user's balance, the session is
 * saved, an AddressUtils event is posted on the EventBus and the screen closes.
 */
package com.quareza.zhuawawa.me;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.hpage.bean.PersonalBean;
import com.quareza.zhuawawa.http.RetrofitService;
import com.quareza.zhuawawa.http.response.HttpResult;
import com.quareza.zhuawawa.http.response.MyCallback;
import com.quareza.zhuawawa.me.bean.Empty;
import com.quareza.zhuawawa.me.bean.InvitationMsgBean;
import com.quareza.zhuawawa.me.event.AddressUtils;
import com.quareza.zhuawawa.play.BaseActivity;
import com.quareza.zhuawawa.util.AppUtils;
import com.quareza.zhuawawa.util.ToastUtil;
import com.quareza.zhuawawa.util.UserSession;

import org.greenrobot.eventbus.EventBus;

public class InputInvitationCodeActivity extends BaseActivity {

    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.txt_status_describe)
    TextView txtStatusDescribe;
    @BindView(R.id.edt_input_invitation)
    EditText edtInputInvitation;
    @BindView(R.id.txt_confirm)
    TextView txtConfirm;
    @BindView(R.id.txt_invitation_msg)
    TextView txtInvitationMsg;

    /**
     * Reward amount as text from the invitation-message response. It stays null until that request
     * succeeds, and the bind success handler needs it to credit the balance.
     */
    private String reward;
    /**
     * Nonzero means the user has already bound an invitation. It is 0 when the intent has no
     * "bindCode" extra.
     */
    private int bindCode;

    @Override
    protected int getLayoutId() {

        return R.layout.activity_input_invitation_code;
    }

    @Override
    protected void initListeners() {
        bindCode = getIntent().getIntExtra("bindCode", 0);
    }

    @Override
    protected void initViews() {
        // A transparent status bar and drawing behind it need API 21, so older devices keep the
        // default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // An already-bound user sees an "already rewarded" message and cannot type. The confirm
        // handler checks bindCode again.
        if(bindCode != 0){
            txtStatusDescribe.setText("你已经获得过邀请奖励啦！");
            edtInputInvitation.setEnabled(false);
        }
    }

    @Override
    protected void afterViews() {
        RetrofitService.INSTANCE.createAPINoCache().invitationMsg().enqueue(new MyCallback<InvitationMsgBean, HttpResult<InvitationMsgBean>>(){
            @Override
            public void onSuccess(InvitationMsgBean bean) {
                InvitationMsgBean.InvitationParamBean invitationParamBean = bean.getInvitationParam();
                reward = invitationParamBean.getReward();
                invitationParamBean.getMaxThreshold();
                String rewardRule = invitationParamBean.getRewardRule();
                // The server's rule text is shown unchanged.
                txtInvitationMsg.setText(rewardRule);
            }

            @Override
            public void onFailed(HttpResult.ErrorCtx errorCtx) {
                ToastUtil.showToast(errorCtx.getErrorMsg());
            }

            @Override
            public void onAutoLogin() {
                // When this request reports onAutoLogin, both input and confirm are disabled, so
                // no bind can start from this screen.
                edtInputInvitation.setEnabled(false);
                txtConfirm.setEnabled(false);
            }
        });
    }

    @OnClick({2131296453, 2131296429, 2131296779})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                finish();
                break;
            case R.id.txt_confirm:
                // Clicks are blocked while a request runs. They come back on empty input or on
                // server failure, but stay off after success and when bindCode is nonzero.
                view.setClickable(false);
                if(bindCode != 0){
                    return;
                }
                String invitationCode = edtInputInvitation.getText().toString().trim();
                if(TextUtils.isEmpty(invitationCode)){
                    ToastUtil.showToast("请输入邀请码");
                    view.setClickable(true);
                    return;
                }
                // Integer.parseInt needs the trimmed text to be a decimal integer in int range,
                // e.g. " 123456 " is sent as 123456.
                RetrofitService.INSTANCE.createAPINoCache().invitationBind(Integer.parseInt(invitationCode)).enqueue(new MyCallback<Empty, HttpResult<Empty>>(){
                    @Override
                    public void onSuccess(Empty empty) {
                        // If the reward text never arrived, success ends here with no toast, no
                        // balance change, and the screen left open.
                        if(reward == null){
                            return;
                        }
                        ToastUtil.showToast("恭喜你获得奖励" + reward + "钻石");
                        UserSession userSession = UserSession.INSTANCE;
                        PersonalBean personalBean = userSession.getUser();
                        // The balance is updated locally, not fetched again. For example, reward
                        // "50" on a balance of 100.0 gives 150.0, which saveUser stores. reward
                        // must parse as a float.
                        float balance = Float.parseFloat(reward);
                        personalBean.setBalance(personalBean.getBalance() + balance);
                        userSession.saveUser(personalBean);
                        // Subscribers to AddressUtils are told about the change before this screen
                        // closes.
                        EventBus.getDefault().post(new AddressUtils());
                        finish();
                    }

                    @Override
                    public void onFailed(HttpResult.ErrorCtx errorCtx) {
                        ToastUtil.showToast(errorCtx.getErrorMsg());
                        view.setClickable(true);
                    }

                    @Override
                    public void onAutoLogin() {
                        // Unlike in afterViews, onAutoLogin here opens the login screen.
                        AppUtils.startLoginActivity(context);
                    }
                });
                break;
            default:
                break;
        }
    }
}
