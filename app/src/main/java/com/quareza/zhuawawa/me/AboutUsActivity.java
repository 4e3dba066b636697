/*
 * Shows the about-us screen by fetching app info for the Android platform, then filling in the
 * WeChat public account number, the app icon and the WeChat QR code. The policy button opens
 * FaqActivity. The advice and consult buttons pop a dialog telling the user to contact the
 * official support on the home page. Long-pressing the number copies it, and long-pressing the QR
 * code saves its rendered bitmap as a JPEG under Pictures/doll, then asks the media scanner to
 * index it. Every view lookup goes through findCachedView, which memoizes findViewById results in
 * one map shared by all these handlers.
 */
package com.quareza.zhuawawa.me;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.base.BaseActivity;
import com.quareza.zhuawawa.http.RetrofitService;
import com.quareza.zhuawawa.http.response.HttpResult;
import com.quareza.zhuawawa.http.response.MyCallback;
import com.quareza.zhuawawa.me.bean.AppInfo;
import com.quareza.zhuawawa.util.AppUtils;
import com.quareza.zhuawawa.util.ImageLoader;
import com.quareza.zhuawawa.util.TextInputUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public final class AboutUsActivity extends BaseActivity {

  /**
   * Each listener reads its views through findCachedView when the event fires, so it sees whatever
   * text and image the info request has filled in by then.
   */
  private final void bindClickListeners() {
    ((TextView) this.findCachedView(R.id.zhengce_btn)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        AboutUsActivity.this.launchActivityWithBundle(AboutUsActivity.this, AboutUsActivity.this.getExtras(), FaqActivity.class);
      }
    });
    ((TextView) this.findCachedView(R.id.advice_btn)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // The advice and consult buttons show the same message; only the dismiss listener
        // singleton differs, and both just close the dialog.
        AlertDialog.Builder builder = (new AlertDialog.Builder(AboutUsActivity.this)).setTitle("提示").setMessage("请直接联系首页官方客服");
        AlertDialog dialog = builder.setNegativeButton("好的", AdviceDialogDismisser.INSTANCE).create();
        dialog.show();
      }
    });
    ((TextView) this.findCachedView(R.id.con_service)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        AlertDialog.Builder builder = (new AlertDialog.Builder(AboutUsActivity.this)).setTitle("提示").setMessage("请直接联系首页官方客服");
        AlertDialog dialog = builder.setNegativeButton("好的", ConsultDialogDismisser.INSTANCE).create();
        dialog.show();
      }
    });
    ((TextView) this.findCachedView(R.id.wechat_num)).setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public final boolean onLongClick(View it) {
        // Copies whatever the label shows at press time: the server's public account number once
        // loadAboutUsInfo has succeeded, or the layout's initial text before that.
        TextView wechatNum = (TextView) AboutUsActivity.this.findCachedView(R.id.wechat_num);
        TextInputUtil.copyToClipboard(AboutUsActivity.this, wechatNum.getText().toString());
        return true;
      }
    });
    ((ImageView) this.findCachedView(R.id.img_wxQRCode)).setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public final boolean onLongClick(View it) {
        ((ImageView) AboutUsActivity.this.findCachedView(R.id.img_wxQRCode)).buildDrawingCache(true);
        ((ImageView) AboutUsActivity.this.findCachedView(R.id.img_wxQRCode)).buildDrawingCache();
        // The drawing cache is built first so that getDrawingCache returns a bitmap of the QR
        // image as currently drawn.
        ImageView qrCodeView = (ImageView) AboutUsActivity.this.findCachedView(R.id.img_wxQRCode);
        Bitmap bitmap = qrCodeView.getDrawingCache();

        AboutUsActivity host = AboutUsActivity.this;
        host.saveBitmapToGallery(host, bitmap);
        ImageView qrCode = (ImageView) AboutUsActivity.this.findCachedView(R.id.img_wxQRCode);
        // The cache is turned off only after saveBitmapToGallery has written the bitmap, since
        // that bitmap comes from the cache.
        qrCode.setDrawingCacheEnabled(false);
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
      }
    });
  }

  private final void loadAboutUsInfo() {
    // The "ANDROID" argument selects the info for this client. The response arrives later through
    // MyCallback, so the views keep their layout content until then.
    RetrofitService.INSTANCE.createAPI().aboutUs("ANDROID").enqueue(new MyCallback<AppInfo, HttpResult<AppInfo>>() {
      @Override
      public void onSuccess(AppInfo data) {
        TextView wechatNum = (TextView) AboutUsActivity.this.findCachedView(R.id.wechat_num);
        wechatNum.setText(data.getWxPublicNo());
        // toFullUrl turns the server's image path into a loadable URL. A null result skips loading
        // and leaves the image view as laid out.
        String appImage = AppUtils.toFullUrl(data.getAppImage());

        if (appImage != null) {
          ImageLoader.getInstance().displayImage(AboutUsActivity.this, appImage, (ImageView) AboutUsActivity.this.findCachedView(R.id.app_icon));
        }

        String wxqCode = AppUtils.toFullUrl(data.getWxQRCode());

        if (wxqCode != null) {
          ImageLoader.getInstance().displayImage(AboutUsActivity.this, wxqCode, (ImageView) AboutUsActivity.this.findCachedView(R.id.img_wxQRCode));
        }
      }

      @Override
      public void onAutoLogin() {
      }

      @Override
      public void onFailed(HttpResult.ErrorCtx errorCtx) {
        AboutUsActivity host = AboutUsActivity.this;
        // A failure only shows a toast of the server's error message and leaves the views
        // unchanged.
        host.showToast(errorCtx.getErrorMsg());
      }
    });
  }

  private final void initTitleBar() {
    TextView title = (TextView) this.findCachedView(R.id.txt_title);
    title.setText(this.getResources().getString(R.string.about_us));
    ((ImageView) this.findCachedView(R.id.img_back)).setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        AboutUsActivity.this.finish();
      }
    });
  }

  /**
   * Writes the bitmap as a quality-100 JPEG into Pictures/doll, creating the folder when it is
   * absent, then broadcasts a media-scan request so gallery apps list the file. Write errors are
   * only printed, and the scan broadcast is still sent afterwards.
   */
  private final void saveBitmapToGallery(Context context, Bitmap bitmap) {
    File picturesDir = Environment.getExternalStoragePublicDirectory("Pictures");
    File appDir;
    appDir = new File(picturesDir.getAbsoluteFile(), "doll");
    if (!appDir.exists()) {
      appDir.mkdirs();
    }

    // The file is named after the current time in milliseconds, so saves made at different moments
    // get distinct names.
    String fileName = System.currentTimeMillis() + ".jpg";
    File file = new File(appDir, fileName);
    FileOutputStream fos = null;

    try {
      fos = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
      fos.flush();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      try {
        if (fos != null) {
          fos.close();
        }

        // The toast sits in finally after the stream is closed, so it appears whether or not
        // compress and flush succeeded, unless close itself throws. A length of 0 is
        // Toast.LENGTH_SHORT.
        Toast.makeText(this, "已保存到相册", 0).show();
      } catch (IOException e) {
        e.printStackTrace();
      }

    }

    // Let the media scanner pick up the saved image
    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
    File scanFile = new File(file.getPath());
    Uri uri = Uri.fromFile(scanFile);
    intent.setData(uri);
    context.sendBroadcast(intent);
  }

  @Override
  public void initData() {
    super.initData();
    this.initTitleBar();
    this.loadAboutUsInfo();
    this.bindClickListeners();
  }

  @Override
  public void setupLayout() {
    this.setLayoutId(R.layout.activity_us);
  }

  private HashMap viewCache;

  // Looks up a view by id once and caches it
  public View findCachedView(int paramInt) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View localView = (View) viewCache.get(paramInt);
    // When findViewById returns null, null is stored and the next get returns null again, so the
    // lookup is retried on each call until the view exists.
    if (localView == null) {
      localView = findViewById(paramInt);
      viewCache.put(paramInt, localView);
    }
    return localView;
  }

}
