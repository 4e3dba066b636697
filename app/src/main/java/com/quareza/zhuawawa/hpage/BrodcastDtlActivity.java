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

import d.j.b.e_2;

import h.d_2;
import h.m;

import java.util.HashMap;

/**
 * Shows one broadcast's name, time and description, fetched with the id passed in the extras.
 */
public final class BrodcastDtlActivity extends BaseActivity {

    /**
     * Stays -1 until initData reads the "id" extra; loadDetail sends whatever value is stored
     * here.
     */
    private int broadcastId = -1;

    private HashMap viewCache;

    /**
     * Static so the anonymous Retrofit callback can raise a toast through the outer activity.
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

    /**
     * A successful body fills the name, cur_time and desp views. An unsuccessful body shows the
     * server's own error message. A transport failure shows the generic server_has_error text.
     */
    private final void loadDetail() {
        RetrofitService.INSTANCE.createAPI().
                getBroadCastDtl(broadcastId).t
                (new d_2<HttpResult<BroadCastDtl>>() {
                    public void onFailure(h.b_2<HttpResult<BroadCastDtl>> call, Throwable t) {
                        String errorText = getResources().getString(R.string.server_has_error);
                        e_2.b(errorText, "resources.getString(R.string.server_has_error)");
                        BrodcastDtlActivity.showErrorToast(BrodcastDtlActivity.this, errorText);
                    }

                    public void onResponse(h.b_2<HttpResult<BroadCastDtl>> call, m<HttpResult<BroadCastDtl>> response) {
                        if (response == null) {
                            e_2.f();
                        }

                        HttpResult<BroadCastDtl> body = response.a();
                        if (body == null) {
                            e_2.f();
                        }

                        if (body.isSuccess()) {
                            TextView textView = (TextView) BrodcastDtlActivity.this.findViewCached(R.id.name);
                            e_2.b(textView, "name");
                            // All three fields come from the same result data, so a success body
                            // needs non-null result data.
                            CharSequence text = (CharSequence)((BroadCastDtl) body.getResultData()).getName();
                            textView.setText(text);
                            textView = (TextView) BrodcastDtlActivity.this.findViewCached(R.id.cur_time);
                            e_2.b(textView, "cur_time");
                            text = (CharSequence)((BroadCastDtl) body.getResultData()).getCrtTime();
                            textView.setText(text);
                            textView = (TextView) BrodcastDtlActivity.this.findViewCached(R.id.desp);
                            e_2.b(textView, "desp");
                            text = (CharSequence)((BroadCastDtl) body.getResultData()).getDescription();
                            textView.setText(text);
                        } else {
                            HttpResult.ErrorCtx errorCtx = body.getErrorCtx();
                            e_2.b(errorCtx, "body.errorCtx");
                            String errorMsg = errorCtx.getErrorMsg();
                            e_2.b(errorMsg, "body.errorCtx.errorMsg");
                            BrodcastDtlActivity.showErrorToast(BrodcastDtlActivity.this, errorMsg);
                        }

                    }
                });
    }

    private final void initTitle() {

        TextView titleView = (TextView) findViewCached(R.id.tv_mine_title);
        e_2.b(titleView, "tv_mine_title");
        titleView.setText((CharSequence)"活动详情");
        titleView = (TextView) findViewCached(R.id.mine_tv_loginout);
        e_2.b(titleView, "mine_tv_loginout");
        // Blanks the header's logout label, since this screen reuses the shared title bar.
        titleView.setText((CharSequence)"");
    }

    public void initData() {
        super.initData();

        Bundle bundle = getExtras();
        if (bundle == null) {
            e_2.f();
        }

        // Bundle.getInt returns 0 when "id" is absent, so a missing extra requests id 0, not -1.
        broadcastId = bundle.getInt("id");
        // The id must be stored before loadDetail runs, because the request reads broadcastId.
        initTitle();
        loadDetail();
        setupBackButton();
    }

    public void setupLayout() {
        this.setLayoutId(R.layout.activity_brodcast_dtl);
    }

    /**
     * Views are cached by id in a map created on first use. An id that finds no view caches null,
     * so it is looked up again on the next call.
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
