/*
 * A BaseDialog that lists sign entries through SignAdapter and reports taps on its sign button to
 * an OnSignClickListener. The caller passes the list to the constructor and registers the listener
 * with setListener. After a tap the button stays disabled until the caller calls
 * setSignButtonEnabled.
 */
package com.quareza.zhuawawa.hpage.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.hpage.adpater.SignAdapter;
import com.quareza.zhuawawa.me.bean.SignDtlBean;
import com.quareza.zhuawawa.play.view.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class SignDialog extends BaseDialog {
    @BindView(R.id.sign_list)
    RecyclerView signList;
    @BindView(R.id.sign_btn)
    TextView signBtn;

    private List<SignDtlBean.SignDtl> signItems = new ArrayList<>();
    private OnSignClickListener listener;

    public SignDialog(Context context, List<SignDtlBean.SignDtl> signItems) {
        super(context);
        this.signItems = signItems;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sign;
    }

    @Override
    protected void initView() {
        signList.setLayoutManager(new LinearLayoutManager(context));
        SignAdapter adapter = new SignAdapter(signItems);
        signList.setAdapter(adapter);
        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled before the listener runs, even when no listener is set,
                // so repeat taps do nothing until setSignButtonEnabled(true).
                signBtn.setClickable(false);
                if (listener != null) {
                    listener.onSignClick();
                }
            }
        });
    }

    public void setSignButtonEnabled(boolean isEnabled) {
        signBtn.setClickable(isEnabled);
    }

    public void setListener(OnSignClickListener listener) {
        this.listener = listener;
    }

    public interface OnSignClickListener {
        void onSignClick();
    }

}
