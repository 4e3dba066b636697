/*
 * Shows the user's delivery addresses in a RecyclerView and lets each row make its address the
 * default, clear that default, delete the address or open it for editing. The list comes in
 * through setAddressList. onBindViewHolder fills a row from the address's "YES"/"NO" default flag
 * and wires three click handlers that talk to the server through RetrofitService. Tapping a row
 * first clears every address's flag locally, then either marks this one "YES" and calls
 * setDefAddress, or leaves all at "NO" and calls cancelAddress; the list redraws at once, before
 * the reply. Deletion goes through a confirm dialog and, on success, posts an AddressBase event on
 * EventBus instead of changing the list here.
 */
package com.quareza.zhuawawa.me.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.http.RetrofitService;
import com.quareza.zhuawawa.http.response.HttpResult;
import com.quareza.zhuawawa.http.response.MyCallback;
import com.quareza.zhuawawa.login.bean.AddressInfoPage;
import com.quareza.zhuawawa.me.PushAddressActivity;
import com.quareza.zhuawawa.me.event.AddressBase;
import com.quareza.zhuawawa.util.DialogHelper;
import com.quareza.zhuawawa.util.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {
    private Context context;
    private int selectedPosition = -1; // 初始化时无选中项目

    /**
     * Backing list shared with the caller. getItemCount reports 0 while it is null, and every
     * handler below reads and changes its items in place by position.
     */
    private ArrayList<AddressInfoPage.AddressInfo> addressList;
    /**
     * Overwritten on each bind with that row's item. The click handlers read addressList by
     * position rather than this field.
     */
    private AddressInfoPage.AddressInfo currentAddress;
    /**
     * Optional. When set, it is told after the server confirms a new default, and it replaces the
     * success toast.
     */
    private AddressDefaultListener listener;

    public AddressAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final AddressViewHolder holder, final int position) {
        // Only the exact string "YES" marks a default. Null or any other value falls to the else
        // branch, which hides the tag and shows the set-default text.
        currentAddress = addressList.get(position);

        // 设置复选框状态
        if ("YES".equals(currentAddress.isDefault())) {
            holder.checkBox.setChecked(true);
            holder.defaultTag.setVisibility(View.VISIBLE);
            holder.setDefaultText.setVisibility(View.GONE);
        } else {
            holder.checkBox.setChecked(false);
            holder.defaultTag.setVisibility(View.GONE);
            holder.setDefaultText.setVisibility(View.VISIBLE);
        }

        // 设置其他视图项的内容
        holder.phoneText.setText(currentAddress.getContactNO());
        holder.nameText.setText(currentAddress.getConsigneeName());
        holder.addressText.setText(currentAddress.getFullAddress());
        // 设置条目点击事件：切换默认地址
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before the loop below resets every flag, so it still holds this row's
                // previous state. For example, a row at "YES" takes the cancel branch, and a row
                // at null or "NO" takes the set branch.
                String isdefault = addressList.get(position).isDefault();
                // Clearing all flags first keeps at most one address marked default in the local
                // list.
                for (AddressInfoPage.AddressInfo info : addressList) {
                    info.setDefault("NO");
                }
                Call call = null;
                MyCallback<Object, HttpResult<Object>> callback;
                if (isdefault == null || "NO".equals(isdefault)) {
                    // Marked locally before the request so that notifyDataSetChanged below already
                    // shows the new default.
                    addressList.get(position).setDefault("YES");
                    call = RetrofitService.INSTANCE.createAPINoCache().setDefAddress(addressList.get(position).getId());
                    callback = new MyCallback<Object, HttpResult<Object>>() {
                        @Override
                        public void onAutoLogin() {
                        }

                        @Override
                        public void onFailed(HttpResult.ErrorCtx ctx) {
                            ToastUtil.showToast(ctx.getErrorMsg());
                        }

                        @Override
                        public void onSuccess(Object data) {
                            // Repeats the local mark made before the request, then hands the
                            // address to the listener if one is set.
                            addressList.get(position).setDefault("YES");
                            if (listener != null) {
                                listener.onDefaultAddressSet(addressList.get(position));
                            } else {
                                ToastUtil.showToast("恭喜你，设置默认地址成功了");
                            }
                        }
                    };
                } else {
                    // Cancel branch: the row was the default, so after the reset loop no address
                    // in the list is marked default.
                    call = RetrofitService.INSTANCE.createAPINoCache().cancelAddress(addressList.get(position).getId());
                    callback = new MyCallback<Object, HttpResult<Object>>() {
                        @Override
                        public void onAutoLogin() {
                        }

                        @Override
                        public void onFailed(HttpResult.ErrorCtx ctx) {
                            ToastUtil.showToast(ctx.getErrorMsg());
                        }

                        @Override
                        public void onSuccess(Object data) {
                            addressList.get(position).setDefault("NO");
                            ToastUtil.showToast("亲，你需要设置默认地址哦");
                        }
                    };
                }
                // The request runs asynchronously and its callbacks fire later.
                // notifyDataSetChanged redraws immediately from the locally changed flags.
                call.enqueue(callback);
                notifyDataSetChanged();
            }
        });

        // 设置删除视图项的视图点击事件
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent until the user confirms in the dialog built from
                // dialog_del_address; onCancel does nothing.
                DialogHelper.getInstance().showConfirmDialog(context, R.layout.dialog_del_address)
                        .setListener(new DialogHelper.Callback() {
                            @Override
                            public void onConfirm() {
                                // Uses createAPI with a plain Retrofit Callback, so the success
                                // flag and error message are read from the HttpResult body here
                                // rather than by MyCallback.
                                RetrofitService.INSTANCE.createAPI()
                                        .delAddress(addressList.get(position).getId()).enqueue(new Callback<HttpResult<Object>>() {
                                    @Override
                                    public void onResponse(Call<HttpResult<Object>> call, Response<HttpResult<Object>> response) {
                                        HttpResult<Object> body = response.body();
                                        if (body.isSuccess()) {
                                            ToastUtil.showToast("删除地址成功");
                                            // The adapter does not remove the row itself; any
                                            // refresh depends on whoever receives the AddressBase
                                            // event.
                                            EventBus.getDefault().post(new AddressBase());
                                        } else
                                            ToastUtil.showToast(body.getErrorCtx().getErrorMsg());
                                    }

                                    @Override
                                    public void onFailure(Call<HttpResult<Object>> call, Throwable t) {
                                        // Network or conversion failures show the generic
                                        // server_has_error string.
                                        ToastUtil.showToast(context.getResources().getString(R.string.server_has_error));
                                    }
                                });
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
        // 设置编辑视图项的视图点击事件
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The editor gets only the address id, under key "id" inside a Bundle stored as
                // extra "data", so a receiver reads it from that nested bundle.
                bundle.putInt("id", addressList.get(position).getId());
                Intent intent = new Intent(context, PushAddressActivity.class);
                intent.putExtra("data", bundle);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adress_list_item, null);
        return new AddressViewHolder(v);
    }

    /**
     * Replaces the reference only and does not call notifyDataSetChanged, so the caller has to
     * trigger the redraw.
     */
    public void setAddressList(ArrayList<AddressInfoPage.AddressInfo> addressList) {
        this.addressList = addressList;
    }

    @Override
    public int getItemCount() {
        return addressList == null ? 0 : addressList.size();
    }

    public void setListener(AddressDefaultListener listener) {
        this.listener = listener;
    }

    /**
     * Fired only from the set-default success path, with the address that became default.
     */
    public interface AddressDefaultListener {
        void onDefaultAddressSet(AddressInfoPage.AddressInfo address);
    }

    /**
     * Looks up each row view once at creation so that binds only set values. The checkbox id comes
     * from the com.quareza.zhuawawa.jiawawa R class; the other ids come from the app's own R.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public TextView deleteButton, editButton, nameText, phoneText, defaultTag, setDefaultText,addressText;

        private LinearLayout selectCheckLayout;

        public AddressViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(com.quareza.zhuawawa.jiawawa.R.id.set_defualt_acct);
            editButton = (TextView) itemView.findViewById(R.id.edit_acct_status);
            deleteButton = (TextView) itemView.findViewById(R.id.delete_acct_status);
            nameText = (TextView) itemView.findViewById(R.id.acct_name);
            phoneText = (TextView) itemView.findViewById(R.id.acct);
            defaultTag = (TextView) itemView.findViewById(R.id.defual_acct);
            setDefaultText = (TextView) itemView.findViewById(R.id.set_defual);
            selectCheckLayout = (LinearLayout) itemView.findViewById(R.id.select_check);
            addressText = (TextView) itemView.findViewById(R.id.dtl_address);
        }
    }
}
