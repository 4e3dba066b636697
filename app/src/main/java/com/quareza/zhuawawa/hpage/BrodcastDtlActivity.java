/*
 * Shows the details of one broadcast entry. initData reads an int "id" from the extras bundle,
 * sets the title bar, requests that entry asynchronously and makes the back button finish the
 * screen. On a successful reply, the name, creation time and description fill three text views.
 * Otherwise a toast shows the server's error message, or a generic server-error string if the
 * request itself failed. Views are looked up through a lazily built id-to-view map so that
 * repeated lookups skip findViewById.
 */
package com.quareza.zhuawawa.hpage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quareza.zhuawawa.R;
import com.quareza.zhuawawa.base.BaseActivity;
import com.quareza.zhuawawa.http.RetrofitService;
import com.quareza.zhuawawa.http.response.HttpResult;
import com.quareza.zhuawawa.me.bean.BroadCastDtl;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

public final class BrodcastDtlActivity extends BaseActivity {

    /**
     * Holds -1 until initData reads "id". loadDetail sends whatever value is here, so the
     * assignment must come first.
     */
    private int broadcastId = -1;

    /**
     * Created on the first findViewCached call and maps a view id to its View.
     */
    private HashMap viewCache;

    /**
     * Static helper that lets the anonymous callback reach showToast on this activity.
     */
    public static final void showErrorToast(BrodcastDtlActivity activity, String message) {
        activity.showToast(message);
    }

    private final void setupBackButton() {
        ((ImageView) this.findViewCached(R.id.iv_mine_back)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                BrodcastDtlActivity.this.finish();
            }
        }));
    }

    private final void loadDetail() {
        // enqueue returns at once, and the text views are filled only when a callback runs later.
        RetrofitService.INSTANCE.createAPI().
                getBroadCastDtl(broadcastId).enqueue
                (new Callback<HttpResult<BroadCastDtl>>() {
                    public void onFailure(retrofit2.Call<HttpResult<BroadCastDtl>> call, Throwable t) {
                        // A network or conversion failure shows the generic server-error string,
                        // not the throwable's message.
                        String errorText = getResources().getString(R.string.server_has_error);
                        Intrinsics.checkExpressionValueIsNotNull(errorText, "resources.getString(R.string.server_has_error)");
                        BrodcastDtlActivity.showErrorToast(BrodcastDtlActivity.this, errorText);
                    }

                    public void onResponse(retrofit2.Call<HttpResult<BroadCastDtl>> call, Response<HttpResult<BroadCastDtl>> response) {
                        // throwNpe throws NullPointerException, so a null response or body stops
                        // here before isSuccess is reached.
                        if (response == null) {
                            Intrinsics.throwNpe();
                        }

                        HttpResult<BroadCastDtl> body = response.body();
                        if (body == null) {
                            Intrinsics.throwNpe();
                        }

                        // getResultData is read once per field, and its name, creation time and
                        // description go to the name, cur_time and desp views in that order.
                        if (body.isSuccess()) {
                            TextView textView = (TextView) BrodcastDtlActivity.this.findViewCached(R.id.name);
                            Intrinsics.checkExpressionValueIsNotNull(textView, "name");
                            CharSequence text = (CharSequence)((BroadCastDtl) body.getResultData()).getName();
                            textView.setText(text);
                            textView = (TextView) BrodcastDtlActivity.this.findViewCached(R.id.cur_time);
                            Intrinsics.checkExpressionValueIsNotNull(textView, "cur_time");
                            text = (CharSequence)((BroadCastDtl) body.getResultData()).getCrtTime();
                            textView.setText(text);
                            textView = (TextView) BrodcastDtlActivity.this.findViewCached(R.id.desp);
                            Intrinsics.checkExpressionValueIsNotNull(textView, "desp");
                            text = (CharSequence)((BroadCastDtl) body.getResultData()).getDescription();
                            textView.setText(text);
                        } else {
                            // A reply the server marks as failed shows its errorMsg. A null
                            // errorCtx or message throws from these checks instead.
                            HttpResult.ErrorCtx errorCtx = body.getErrorCtx();
                            Intrinsics.checkExpressionValueIsNotNull(errorCtx, "body.errorCtx");
                            String errorMsg = errorCtx.getErrorMsg();
                            Intrinsics.checkExpressionValueIsNotNull(errorMsg, "body.errorCtx.errorMsg");
                            BrodcastDtlActivity.showErrorToast(BrodcastDtlActivity.this, errorMsg);
                        }

                    }
                });
    }

    private final void initTitle() {

        TextView titleView = (TextView) findViewCached(R.id.tv_mine_title);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "tv_mine_title");
        titleView.setText((CharSequence)"活动详情");
        // Clears the right-hand title-bar text so that no label appears there on this screen.
        titleView = (TextView) findViewCached(R.id.mine_tv_loginout);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "mine_tv_loginout");
        titleView.setText((CharSequence)"");
    }

    /**
     * Order matters: the id must be read before loadDetail, because the request uses broadcastId.
     */
    public void initData() {
        super.initData();

        Bundle bundle = getExtras();
        if (bundle == null) {
            Intrinsics.throwNpe();
        }

        // Bundle.getInt returns 0 when "id" is absent, so the -1 default is overwritten even then.
        broadcastId = bundle.getInt("id");
        initTitle();
        loadDetail();
        setupBackButton();
    }

    public void setupLayout() {
        this.setLayoutId(R.layout.activity_brodcast_dtl);
    }

    /**
     * A view is stored after its first lookup. A null result is stored too, but get returns null
     * for it, so the lookup repeats on every call.
     */
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
