/*
 * Full-screen image viewer. It takes an image path from the intent extra "parm", prefixes
 * baseImageUrl when the path does not start with "http", and loads the image into imgparm. It also
 * makes the status bar transparent on Lollipop and later, and closes on back.
 */
package com.quareza.zhuawawa.me;

import android.graphics.Color;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.play.BaseActivity;
import com.quareza.zhuawawa.util.AppUtils;
import com.quareza.zhuawawa.util.ImageLoader;

/**
 * 大图显示
 */
public class TopDetailActivity extends BaseActivity {

    @BindView(R.id.img_parm)
    ImageView imgparm;
    /**
     * A relative path such as a/b.png becomes baseImageUrl followed by a/b.png.
     */
    private String  imageUrl="",baseImageUrl="http://img-cdn.example/";

    private String defaultImageUrl = AppUtils.storageDir;
    private int retryCount = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_top_detail;
    }

    @Override
    protected void initListeners() {
        // getStringExtra returns null when the extra is absent, and the startsWith call below
        // needs a value, so callers must supply "parm".
        imageUrl=this.getIntent().getStringExtra("parm");

        if(!imageUrl.startsWith("http")){
            imageUrl=baseImageUrl+imageUrl;
        }


        ImageLoader.getInstance().loadImage(context,imageUrl, imgparm);
    }

    @Override
    protected void initViews() {
        //设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // These flags let the content draw under the now transparent status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly and consumes the key event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



}
