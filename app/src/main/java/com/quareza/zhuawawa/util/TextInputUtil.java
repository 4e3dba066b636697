/*
 * Flips an EditText between masked and plain text, and puts plain text on the system clipboard.
 */
package com.quareza.zhuawawa.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

public class TextInputUtil {
    /** Shows the password when it was hidden and hides it when shown; returns the new state. */
    public static Boolean togglePasswordVisible(Boolean visible, EditText editText) {
        // The Boolean is unboxed here, so callers must pass a non-null value.
        boolean show = !visible;
        // HideReturnsTransformationMethod shows the characters as typed, while
        // PasswordTransformationMethod masks them.
        editText.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        return show;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null label leaves the clip without a description, and the new clip replaces the
        // primary one.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
