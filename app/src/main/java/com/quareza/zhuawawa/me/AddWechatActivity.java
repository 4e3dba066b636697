/*
 * Shows a QR code image chosen from the server's getKefuerweima response: a comma-separated list
 * of image names from which one is picked at random. Relative names get the download base URL
 * prefixed before loading. When the screen is launched with a non-zero "wechatid" extra, it also
 * posts an insertWechatMember request. Views are bound through ButterKnife annotations, and the
 * back key closes the screen.
 */
package com.quareza.zhuawawa.me;

import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.http.RetrofitService;
import com.quareza.zhuawawa.http.response.HttpResult;
import com.quareza.zhuawawa.http.response.MyCallback;
import com.quareza.zhuawawa.me.bean.Empty;
import com.quareza.zhuawawa.me.bean.KefuBean;
import com.quareza.zhuawawa.play.BaseActivity;
import com.quareza.zhuawawa.util.AppConfig;
import com.quareza.zhuawawa.util.AppUtils;
import com.quareza.zhuawawa.util.ImageLoader;
import com.quareza.zhuawawa.util.ToastUtil;

import java.util.Random;

public class AddWechatActivity extends BaseActivity {

  @BindView(R.id.ll_base)
  LinearLayout llBase;
  @BindView(R.id.txt_reward)
  TextView txtReward;
  @BindView(R.id.txt_invitation_code)
  TextView txtInvitationCode;
  @BindView(R.id.img_qr_code)
  ImageView imgQrCode;

  private int wechatId = 0;
  private int inviteCount = 0;
  private String baseUrl = AppUtils.BASE_URL;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_add_wechat;
  }

  @Override
  protected void initViews() {

    //Android5.0以上的美化状态栏
    if (Build.VERSION.SDK_INT >= 21) {
      View decorView = getWindow().getDecorView();
      // On API 21 and later the layout extends under a status bar made transparent.
      decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
      getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    // The listener removes itself on the first layout pass and does nothing else.
    llBase.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        llBase.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    });

    RetrofitService.INSTANCE.createAPI().getKefuerweima().enqueue(new MyCallback<KefuBean, HttpResult<KefuBean>>() {
      @Override
      public void onSuccess(KefuBean data) {
        if (data == null) {
          return;
        }

        String result = data.getValue();
        // split drops trailing empty strings. "a.png,b.png" gives two entries and a random index
        // of 0 or 1, while ",," gives an empty array, so the fallback name is used only for a
        // value made of commas alone.
        String[] array = result.split(",");
        String img;
        if (array.length > 0) {
          Random random = new Random();
          int index = random.nextInt(array.length);
          img = array[index];
        } else {
          img = "zhuawawa_com_cn2.png";
        }
        // Entries already starting with http are used as they are; any others are appended to the
        // download base URL.
        if(!img.startsWith("http")){
          img = AppConfig.getDownloadBaseUrl() + img;
        }

        ImageLoader.getInstance().loadImage(context, img, imgQrCode);

      }
      @Override
      public void onAutoLogin() {

      }
      @Override
      public void onFailed(HttpResult.ErrorCtx errorCtx) {

      }
    });
  }

  @Override
  protected void initListeners() {
    // The extra only decides whether the request is sent; the request itself always carries the
    // fixed code "1".
    wechatId = getIntent().getIntExtra("wechatid", 0);

    if(wechatId!=0){
      insertWechat("1");
    }

  }

  private void insertWechat(String code){
    RetrofitService.INSTANCE.createAPINoCache().insertWechatMember(code).enqueue(new MyCallback<Empty, HttpResult<Empty>>() {
      @Override
      public void onSuccess(Empty data) {

      }

      @Override
      public void onAutoLogin() {

      }

      @Override
      public void onFailed(HttpResult.ErrorCtx errorCtx) {
        // Only failures are reported, as a toast of the server's message; success is silent.
        ToastUtil.showToast(errorCtx.getErrorMsg());
      }
    });
  }

  //设置返回键功能
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back finishes the screen and returns true to consume the key; other keys get the default
    // handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }

  }

}
