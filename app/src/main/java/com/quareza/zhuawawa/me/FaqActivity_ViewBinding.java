/*
 * Connects FaqActivity to its views for Butter Knife: the constructor fills webView and
 * progressbar and wires img_back to onViewClicked. unbind clears those references and the
 * listener.
 */
package com.quareza.zhuawawa.me;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quareza.zhuawawa.R;

public class FaqActivity_ViewBinding implements Unbinder {
  private FaqActivity target;

  private View imgBackView;

  public FaqActivity_ViewBinding(final FaqActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the view is missing or has another type, and the quoted
    // text names the field in that error.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, com.quareza.zhuawawa.jiawawa.R.id.img_back, "method 'onViewClicked'");
    imgBackView = view;
    // Butter Knife's debouncing listener ignores taps that arrive too soon after the previous one,
    // so rapid taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FaqActivity target = this.target;
    // A second unbind throws, because the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.progressbar = null;

    // Removes the listener, which holds the activity, and drops the view reference so neither
    // outlives the binding.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
