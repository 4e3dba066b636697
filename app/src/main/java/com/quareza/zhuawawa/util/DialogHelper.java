package com.quareza.zhuawawa.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quareza.zhuawawa.R;

/**
 * Confirm dialogs from a layout that holds the views R.id.btn_confirm and R.id.btn_cancel. A tap
 * on either dismisses the dialog and tells the listener set last, which may be set after the
 * dialog is shown. showConfirmDialog is another name for showDialog.
 */
public class DialogHelper {
    private static final DialogHelper INSTANCE = new DialogHelper();
    private Callback listener;

    public interface Callback {
        void onConfirm();

        void onCancel();
    }

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    public DialogHelper setListener(Callback listener) {
        this.listener = listener;
        return this;
    }

    public DialogHelper showDialog(Context context, int layoutId) {
        listener = null;
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onConfirm();
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onCancel();
        });
        dialog.show();
        return this;
    }

    public DialogHelper showConfirmDialog(Context context, int layoutId) {
        return showDialog(context, layoutId);
    }

    /** On confirm, clears the app's cache and writes the new size into sizeView. */
    public void showClearCacheDialog(final Context context, int layoutId, final TextView sizeView) {
        showDialog(context, layoutId).setListener(new Callback() {
            @Override
            public void onConfirm() {
                CacheUtil.clearAllCache(context);
                sizeView.setText(CacheUtil.getTotalCacheSize(context));
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
