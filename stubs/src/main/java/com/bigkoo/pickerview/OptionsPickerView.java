// Stand-in for com.bigkoo.pickerview.OptionsPickerView of the options picker Android-PickerView 3.x
// (not served): a dialog at the bottom of the screen with up to three linked columns (NumberPickers
// tagged "options1".."options3"; turning a column refills the columns after it), a "取消" button
// (tag "cancel") that closes it and a "确定" button (tag "submit") that gives the chosen indexes to
// the OnOptionsSelectListener and closes it. Items show IPickerViewData.getPickerViewText(), other
// items toString(). Builder is generic here because the app writes OptionsPickerView.Builder<Any>.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final NumberPicker picker1;
    private final NumberPicker picker2;
    private final NumberPicker picker3;
    private final int option1;
    private final int option2;
    private final int option3;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3, View v);
    }

    public static class Builder<T> {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private int option1;
        private int option2;
        private int option3;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** The indexes the columns show first. */
        public Builder<T> setSelectOptions(int option1, int option2, int option3) {
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;
            return this;
        }

        /** A raw OptionsPickerView, as in the library, so that setPicker takes the callers' list types. */
        @SuppressWarnings({"rawtypes", "unchecked"})
        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private OptionsPickerView(final Builder<?> builder) {
        Context context = builder.context;
        option1 = builder.option1;
        option2 = builder.option2;
        option3 = builder.option3;
        // A Dialog window holds the picker here, whereas the library's picker, unless it is built
        // as a dialog, is laid over the activity's own content view and opens no window of its
        // own.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = button(context, "取消", "cancel");
        TextView submit = button(context, "确定", "submit");
        View space = new View(context);
        buttons.addView(cancel);
        buttons.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        buttons.addView(submit);

        LinearLayout columns = new LinearLayout(context);
        picker1 = column(context, columns, "options1");
        picker2 = column(context, columns, "options2");
        picker3 = column(context, columns, "options3");
        picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillColumn2(picker2.getValue(), picker3.getValue());
            }
        });
        picker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillColumn3(picker3.getValue());
            }
        });

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (builder.listener != null) {
                    builder.listener.onOptionsSelect(picker1.getValue(), picker2.getValue(), picker3.getValue(), null);
                }
            }
        });
    }

    private static TextView button(Context context, String text, String tag) {
        TextView button = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        button.setTag(tag);
        return button;
    }

    private static NumberPicker column(Context context, LinearLayout columns, String tag) {
        NumberPicker picker = new NumberPicker(context);
        picker.setTag(tag);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Shows the items (an empty column shows one blank row) and selects index selected, kept in range. */
    private static void fill(NumberPicker picker, List<?> items, int selected) {
        int size = items == null ? 0 : items.size();
        String[] texts = new String[Math.max(size, 1)];
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            Object item = items.get(i);
            texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        picker.setDisplayedValues(texts);
        picker.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
    }

    private void fillColumn2(int selected2, int selected3) {
        int index1 = picker1.getValue();
        fill(picker2, options2Items == null || index1 >= options2Items.size() ? null : options2Items.get(index1), selected2);
        fillColumn3(selected3);
    }

    private void fillColumn3(int selected3) {
        int index1 = picker1.getValue();
        int index2 = picker2.getValue();
        List<List<T>> ofColumn1 = options3Items == null || index1 >= options3Items.size() ? null : options3Items.get(index1);
        fill(picker3, ofColumn1 == null || index2 >= ofColumn1.size() ? null : ofColumn1.get(index2), selected3);
    }

    /** The three columns' items: options2Items.get(i) belong to options1Items.get(i), and so on; null lists hide their columns. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        picker2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        picker3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        fill(picker1, options1Items, option1);
        fillColumn2(option2, option3);
    }

    public void show() {
        dialog.show();
    }
}
