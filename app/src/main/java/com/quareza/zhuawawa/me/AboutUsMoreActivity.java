/*
 * Collects user feedback: the user picks a category from a bottom dialog, types advice and a phone
 * or email, then taps the title bar's save view to submit. The category label on select_resource
 * is both the displayed state and the request input, since submit reads its text back to choose
 * type 1 or 2. The selection dialog is created once, kept in a field, hidden after each pick and
 * reused, then dismissed in onDestroy. The arrow drawable on the label switches to shouhui while
 * the dialog is open and back to xiala after a pick.
 */
package com.quareza.zhuawawa.me;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.base.BaseActivity;
import com.quareza.zhuawawa.http.RetrofitService;
import com.quareza.zhuawawa.http.response.HttpResult;
import com.quareza.zhuawawa.http.response.MyCallback;
import com.quareza.zhuawawa.util.DensityUtils;

import java.util.HashMap;

public final class AboutUsMoreActivity extends BaseActivity {
  private Dialog dialog;
  private HashMap viewCache;
  private PopupWindow popupWindow;
  /**
   * Serves both case options in the dialog. It hides the dialog rather than dismissing it, so
   * showCaseDialog can show the same instance again. It then restores the down arrow and writes
   * the chosen case's string into the label. Any other view id returns after the arrow reset,
   * leaving the label text unchanged.
   */
  private final View.OnClickListener caseClickListener = new View.OnClickListener() {
    @Override
    public final void onClick(View v) {
      Dialog caseDialog = AboutUsMoreActivity.this.getDialog();

      if (caseDialog != null) {
        caseDialog.hide();
      }

      Drawable drawable = AboutUsMoreActivity.this.getResources().getDrawable(R.mipmap.xiala);
      // setCompoundDrawables draws with the drawable's own bounds, so they are set to its minimum
      // size first; otherwise the bounds would be empty.
      drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
      ((TextView) AboutUsMoreActivity.this.findCachedView(R.id.select_resource)).setCompoundDrawables(null, null, drawable, null);
      TextView selectResource;
      Resources resources;
      int textId;
      switch (v.getId()) {
        case R.id.case1:
          selectResource = (TextView) AboutUsMoreActivity.this.findCachedView(R.id.select_resource);
          resources = AboutUsMoreActivity.this.getResources();
          textId = R.string.case1;
          break;

        case R.id.case2:
          selectResource = (TextView) AboutUsMoreActivity.this.findCachedView(R.id.select_resource);
          resources = AboutUsMoreActivity.this.getResources();
          textId = R.string.case2;
          break;

        default:
          return;
      }

      selectResource.setText(resources.getString(textId));
    }
  };

  private final void bindListeners() {
    ((TextView) this.findCachedView(R.id.select_resource)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Swaps in the other arrow before opening the dialog; caseClickListener swaps it back when
        // a case is chosen.
        Drawable drawable = AboutUsMoreActivity.this.getResources().getDrawable(R.mipmap.shouhui);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((TextView) AboutUsMoreActivity.this.findCachedView(R.id.select_resource)).setCompoundDrawables(null, null, drawable, null);
        showCaseDialog();
      }
    });
    ((TextView) this.findCachedView(R.id.mine_tv_loginout)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // Submit validates in order, advice text first and then contact, showing a toast and
        // stopping at the first empty field.
        EditText advice_txt = (EditText) AboutUsMoreActivity.this.findCachedView(R.id.advice_txt);
        final String advice = advice_txt.getText().toString();
        if (TextUtils.isEmpty(advice)) {
          AboutUsMoreActivity.this.showToast("请输入你的宝贵意见和遇到的问题");
        } else {
          EditText phoneMailTxt = (EditText) AboutUsMoreActivity.this.findCachedView(R.id.phone_mail_txt);
          final String phone_mail = phoneMailTxt.getText().toString();
          if (TextUtils.isEmpty(phone_mail)) {
            AboutUsMoreActivity.this.showToast("输入你的手机或邮箱，方便后续沟通");
          } else {
            // The feedback type follows the case picked in the selection dialog
            TextView selectResource = (TextView) AboutUsMoreActivity.this.findCachedView(R.id.select_resource);
            String resource = selectResource.getText().toString();
            boolean flag = false;
            // flag becomes true only when the label equals the case2 string. Picking case2 sends
            // type 2, while case1, or a label matching neither string, sends type 1.
            if (!resource.equals(AboutUsMoreActivity.this.getResources().getString(R.string.case1)) && resource.equals(AboutUsMoreActivity.this.getResources().getString(R.string.case2))) {
              flag = true;
            }

            RetrofitService.INSTANCE.createAPI().advice(phone_mail, advice, flag ? 2 : 1).enqueue(new MyCallback<Object, HttpResult<Object>>() {
              @Override
              public void onSuccess(Object data) {
                AboutUsMoreActivity.this.showToast("亲，提交成功了");
                ((TextView) AboutUsMoreActivity.this.findCachedView(R.id.mine_tv_loginout)).postDelayed(new Runnable() {
                  @Override
                  public final void run() {
                    AboutUsMoreActivity.this.finish();
                  }
                }, 1000L);
              }

              @Override
              public void onAutoLogin() {
                // When the callback signals auto-login, launchLoginList is called instead of
                // showing a result.
                AboutUsMoreActivity.this.launchLoginList();
              }

              @Override
              public void onFailed(HttpResult.ErrorCtx errorCtx) {
                AboutUsMoreActivity host = AboutUsMoreActivity.this;
                host.showToast(errorCtx.getErrorMsg());
              }
            });
          }
        }
      }
    });
  }

  private final void initTitleViews() {
    TextView title = (TextView) this.findCachedView(R.id.tv_mine_title);
    title.setText(this.getResources().getString(R.string.advertise_resp));
    // The same view that gets the save label here is the one bindListeners attaches the submit
    // handler to.
    TextView saveButton = (TextView) this.findCachedView(R.id.mine_tv_loginout);
    saveButton.setText(this.getResources().getString(R.string.save));
    ((ImageView) this.findCachedView(R.id.iv_mine_back)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        AboutUsMoreActivity.this.finish();
      }
    });
  }

  private final void showCaseDialog() {
    // A new view is inflated and given the case listeners on every call. Only the view from the
    // first call becomes the dialog's content, because the dialog is built just once, while the
    // field is still null.
    View popupView = LayoutInflater.from(this).inflate(R.layout.case_layout, null);
    ((TextView) popupView.findViewById(R.id.case1)).setOnClickListener(this.caseClickListener);
    ((TextView) popupView.findViewById(R.id.case2)).setOnClickListener(this.caseClickListener);
    if (this.dialog == null) {
      this.dialog = new Dialog(this, R.style.BottomDialog);
      this.dialog.setContentView(popupView);
      // Taps outside the dialog do not close it; choosing a case is what hides it.
      this.dialog.setCanceledOnTouchOutside(false);

      Window window = this.dialog.getWindow();
      if (window != null) {
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (attributes != null) {
          // 80 is Gravity.BOTTOM, which pins the dialog to the bottom edge; the width is then set
          // to the full screen width taken from DensityUtils.
          attributes.gravity = 80;
        }
      }

      Window window1 = this.dialog.getWindow();
      if (window1 != null) {
        WindowManager.LayoutParams attributes = window1.getAttributes();
        if (attributes != null) {
          attributes.width = DensityUtils.getScreenWidth(this);
        }
      }
    }

    if (this.dialog != null) {
      this.dialog.show();
    }
  }

  @Override
  public void initData() {
    super.initData();
    this.initTitleViews();
    this.bindListeners();
  }

  @Override
  public void setupLayout() {
    this.setLayoutId(R.layout.activity_abut_us_more);
  }

  // Looks up a view by id once and caches it
  public View findCachedView(int paramInt) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View localView = (View) this.viewCache.get(paramInt);
    if (localView == null) {
      localView = this.findViewById(paramInt);
      this.viewCache.put(paramInt, localView);
    }

    return localView;
  }

  public final Dialog getDialog() {
    return dialog;
  }

  @Override
  protected void onDestroy() {
    // The dialog is dismissed and cleared before super.onDestroy, so its window does not outlive
    // the activity.
    if (dialog != null) {
      dialog.dismiss();
      dialog = null;
    }

    super.onDestroy();
    if (popupWindow != null) {
      popupWindow = null;
    }
  }
}
