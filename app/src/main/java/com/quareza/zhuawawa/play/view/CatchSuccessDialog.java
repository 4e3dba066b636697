/*
 * Shows a dialog after a successful catch; its text depends on whether catchCount is below 10. The
 * share button opens MyInvitationCodeActivity on the first accepted press and dismisses the dialog
 * on the next. Presses are ignored while ResetApplication.getCounter() returns 0.
 */
package com.quareza.zhuawawa.play.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.ResetApplication;
import com.quareza.zhuawawa.me.MyInvitationCodeActivity;

public class CatchSuccessDialog extends BaseDialog {
    @BindView(R.id.txt_catch_success_doll)
    TextView txtCatchSuccessDoll;
    @BindView(R.id.fenxiang)
    Button btn1;

    /**
     * Becomes true after the first accepted press, which switches the button from launching the
     * activity to dismissing the dialog.
     */
    private Boolean clicked = false;

    private String dollName;
    private Integer catchCount;

    public CatchSuccessDialog(Context context, String dollName, Integer catchCount) {
        super(context);
        this.dollName = dollName;
        this.catchCount = catchCount;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_catch_success;
    }

    @Override
    protected void bindData() {
        // Below 10 catches the text leaves out the immediate ten-diamond share reward; the same
        // threshold sets the isCatsh extra below.
        if (catchCount < 10) {
            txtCatchSuccessDoll.setText("恭喜您，抓到一只" + dollName + "娃娃，分享喜悦到朋友圈可获得好友抓到娃娃奖（不限次数）、好友充值奖、好友登录奖");
        } else {
            txtCatchSuccessDoll.setText("恭喜您，抓到一只" + dollName + "娃娃，分享喜悦到朋友圈立即获得10钻石、好友抓到娃娃奖（不限次数）、好友充值奖、好友登录奖");
        }

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ResetApplication.getCounter() != 0) {
                    if (!clicked) {
                        Intent intent1 = new Intent(context, MyInvitationCodeActivity.class);
                        intent1.putExtra("invitationCode", ResetApplication.getCounter());
                        // For example, catchCount 3 passes 0 and catchCount 12 passes 1.
                        intent1.putExtra("isCatsh", catchCount < 10 ? 0 : 1);
                        getContext().startActivity(intent1);
                    } else {
                        dismiss();
                    }
                    clicked = true;
                    btn1.setText("关闭");
                }
            }
        });
    }
}
