/*
 * Shows the policy page from the app's base URL in a WebView with JavaScript on. The progress bar
 * hides when a page finishes loading, and a back image closes the screen.
 */
package com.quareza.zhuawawa.me;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.util.AppConfig;

public class FaqActivity extends AppCompatActivity {

  @BindView(R.id.web_view) WebView webView;
  @BindView(R.id.progressbar) ProgressBar progressbar;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_faq);
    // Binds the annotated fields and the click handler, so webView is set only after this call.
    ButterKnife.bind(this);

    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    // The progress bar hides on the first page finish and stays hidden for any later navigation.
    webView.setWebViewClient(new WebViewClient(){
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressbar.setVisibility(View.GONE);
      }
    });
    // The page address is AppConfig.baseUrl followed by the policy path, so the base URL must end
    // with a slash.
    webView.loadUrl(AppConfig.baseUrl + "front/message/getPolicy");
  }

  /**
   * Takes its view id from a different R class than the fields do.
   */
  @OnClick(com.quareza.zhuawawa.jiawawa.R.id.img_back) public void onViewClicked() {
    finish();
  }
}
