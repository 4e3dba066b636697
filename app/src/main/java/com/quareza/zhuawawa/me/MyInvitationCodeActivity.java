/*
 * Shows the user's invitation code, a QR image and two reward rule texts, and lets them share a
 * screenshot of the screen. The code comes from the "invitationCode" extra or, when that is 0,
 * from the server, and each value is passed to ResetApplication.setCounter. afterViews loads the
 * QR image and rules. After the first layout pass, a bottom popup with three share buttons
 * appears. A tap captures the window, writes it as share.png under sharePath and shares that image
 * through ShareSDK.
 */
package com.quareza.zhuawawa.me;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.InnerShareParams;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.ResetApplication;
import com.quareza.zhuawawa.http.RetrofitService;
import com.quareza.zhuawawa.http.response.HttpResult;
import com.quareza.zhuawawa.http.response.MyCallback;
import com.quareza.zhuawawa.me.bean.InvitationMsgBean;
import com.quareza.zhuawawa.me.bean.MyInvitationInfoBean;
import com.quareza.zhuawawa.play.BaseActivity;
import com.quareza.zhuawawa.splash.LoginListActiviy;
import com.quareza.zhuawawa.util.AppUtils;
import com.quareza.zhuawawa.util.ImageLoader;
import com.quareza.zhuawawa.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;

public class MyInvitationCodeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.img_qr_code)
    ImageView imgQrCode;
    @BindView(R.id.txt_invitation_code)
    TextView txtInvitationCode;
    @BindView(R.id.ll_base)
    LinearLayout llBase;
    @BindView(R.id.txt_reward)
    TextView txtReward;
    @BindView(R.id.txt_maxThreshold)
    TextView txtMaxThreshold;

    private PopupWindow sharePopup;

    /**
     * 0 means the caller supplied no code, which triggers a server lookup.
     */
    private int invitationCode;
    private int cashFlag = 0;
    /**
     * Directory for the screenshot. onClick appends the file name with no separator, so this path
     * must end with one.
     */
    private String sharePath = AppUtils.storageDir;

    /**
     * Returns the decor view's drawing cache bitmap, or null if it could not be built. Caching is
     * left enabled on the view afterwards.
     */
    @SuppressLint("NewApi")
    private Bitmap captureScreen(Activity activity) {
        //获取根视图
        View view = activity.getWindow().getDecorView();
        //打开视图绘制缓存
        view.setDrawingCacheEnabled(true);
        //启动绘制缓存
        view.buildDrawingCache();
        //获得缓存的视图
        Bitmap bitmap = view.getDrawingCache();
        //判断是否获得视图
        if (bitmap == null) {
            return null;
        }
        //设置透明度
        bitmap.setHasAlpha(false);
        bitmap.prepareToDraw();
        return bitmap;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_invitation_code;
    }

    @Override
    protected void initListeners() {
        // The extra's default of 0 also means "no code".
        invitationCode = getIntent().getIntExtra("invitationCode", 0);
        if (invitationCode == 0) {
            // The fetch is asynchronous, so setCounter below first gets 0, and the callback calls
            // it again with the real code.
            loadInvitationInfo();
        }
        ResetApplication.setCounter(invitationCode);
        cashFlag = getIntent().getIntExtra("isCatsh", 0);
    }

    private void loadInvitationInfo() {
        RetrofitService.INSTANCE.createAPINoCache().myInvitationInfo().enqueue(new MyCallback<MyInvitationInfoBean, HttpResult<MyInvitationInfoBean>>() {
            @Override
            public void onSuccess(MyInvitationInfoBean bean) {
                // The server's code updates the label only. The invitationCode field keeps its old
                // value.
                int invitationCode = bean.getInvitationCode();
                txtInvitationCode.setText("我的邀请码：" + invitationCode);
                ResetApplication.setCounter(invitationCode);
            }

            @Override
            public void onFailed(HttpResult.ErrorCtx errorCtx) {
                ToastUtil.showToast(errorCtx.getErrorMsg());
            }

            @Override
            public void onAutoLogin() {

            }
        });
    }

    @Override
    protected void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // The popup anchors to llBase, so it waits for llBase's first layout pass. The listener
        // removes itself so the popup is shown only once.
        llBase.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llBase.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                showSharePopup();
            }
        });
        // Shows the intent value, which is 0 while a server lookup is pending. loadInvitationInfo
        // overwrites it on success.
        txtInvitationCode.setText("我的邀请码：" + invitationCode);
    }

    /**
     * 邀请页面
     */
    @Override
    protected void afterViews() {
        RetrofitService.INSTANCE.createAPINoCache().invitationMsg().enqueue(new MyCallback<InvitationMsgBean, HttpResult<InvitationMsgBean>>() {
            @Override
            public void onSuccess(InvitationMsgBean bean) {
                InvitationMsgBean.InvitationParamBean invitationParamBean = bean.getInvitationParam();
                invitationParamBean.getReward();
                invitationParamBean.getMaxThreshold();
                String qrCodeLink = invitationParamBean.getQrCodeLink();
                String invitationRuleRecharge = invitationParamBean.getInvitationRuleRecharge();
                String invitationRuleRegister = invitationParamBean.getInvitationRuleRegister();
                // An empty link leaves the QR image untouched. A link not starting with "http"
                // gets a fixed base address put in front.
                if (!TextUtils.isEmpty(qrCodeLink)) {
                    if (!qrCodeLink.startsWith("http")) {
                        qrCodeLink = "http://cdn.example/" + qrCodeLink;
                    }
                    ImageLoader.getInstance().loadImage((Activity) context, qrCodeLink, imgQrCode);
                }
                // The register rule goes into txtReward and the recharge rule into
                // txtMaxThreshold.
                if (txtReward != null) {
                    txtReward.setText(invitationRuleRegister);
                    txtMaxThreshold.setText(invitationRuleRecharge);
                }
            }

            @Override
            public void onFailed(HttpResult.ErrorCtx errorCtx) {
                ToastUtil.showToast(errorCtx.getErrorMsg());
            }

            @Override
            public void onAutoLogin() {
                // On onAutoLogin the login list screen opens and this one closes.
                Intent intent = new Intent(context, LoginListActiviy.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * True only when the external storage state equals MEDIA_MOUNTED.
     */
    public boolean isSdCardMounted() {
        // 判断SD卡是否插入
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * Does nothing unless storage is mounted. Any exception, including one from a null bitmap, is
     * only logged, so share.png may be missing or left from an earlier tap when sharing goes
     * ahead.
     */
    private void saveBitmap(Bitmap bitmap) {
        if (isSdCardMounted()) {
            String fileName = "share.png";
            File dial = new File(sharePath);
            try {
                if (!dial.exists()) {
                    dial.mkdirs();// 如果没有目录创建一个
                }
                File picture = new File(sharePath, fileName);
                if (!picture.exists()) {
                    picture.createNewFile();
                }
                // Opening the stream replaces the file's old contents, so each tap writes the same
                // path.
                FileOutputStream fos = new FileOutputStream(picture);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                Log.i("Show", e.toString());
            }
        }
    }

    private void showSharePopup() {
        // Each of the three buttons routes to this activity's onClick.
        final View view = LayoutInflater.from(context).inflate(R.layout.share_layout, null);
        view.findViewById(R.id.weixin_share).setOnClickListener(this);
        view.findViewById(R.id.pyou_share).setOnClickListener(this);
        view.findViewById(R.id.qq_share).setOnClickListener(this);
        sharePopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The key listener consumes every key event reaching the popup view and finishes the
        // activity on keyCode 4.
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == 4) {
                    finish();
                }
                return true;
            }
        });
        // A non-focusable popup leaves key input with the activity, where onKeyDown handles back.
        // Outside touches do not dismiss it.
        sharePopup.setFocusable(false);
        sharePopup.setOutsideTouchable(false);
        // Full width, pinned to the bottom of the window that holds llBase.
        sharePopup.showAtLocation(llBase, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Each tap takes a new screenshot and rewrites share.png before sharing.
        Bitmap bitmap;
        bitmap = captureScreen(this);
        saveBitmap(bitmap);
        InnerShareParams sp = new Platform.ShareParams();
        sp.setImagePath(sharePath + "share.png");
        sp.setContentType(2);
        sp.setShareType(Platform.SHARE_IMAGE);
        // qq_share goes to QQ, pyou_share to WechatMoments, and any other id to Wechat.
        ShareSDK.getPlatform(v.getId() == R.id.qq_share ? QQ.NAME : v.getId() == R.id.pyou_share ? WechatMoments.NAME : Wechat.NAME).share((Platform.ShareParams) sp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the screen and is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
