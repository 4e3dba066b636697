package com.quareza.zhuawawa.http.response;

import b.b.a.e_2;

import com.quareza.zhuawawa.http.response.HttpResult.ErrorCtx;

import e.d0;

import h.b_2;
import h.d_2;
import h.m;

/**
 * Routes a reply to exactly one abstract callback, or to none when the result or body is null.
 */
public abstract class MyCallback<K,T extends HttpResult<K>> implements d_2<T> {

    @Override
    public void onResponse(b_2<T> call, m<T> response) {
        if (response.e()) {
            HttpResult<K> result = response.a();
            if (result != null) {
                ErrorCtx errorCtx = result.getErrorCtx();

                // A null errorCtx counts as success. Code "401" goes to onAutoLogin instead of
                // onFailed.
                if (errorCtx == null) {
                    onSuccess(result.getResultData());
                } else {
                    String errorCode = errorCtx.getErrorCode();
                    if ("401".equals(errorCode)) {
                        onAutoLogin();
                    } else {
                        onFailed(result.getErrorCtx());
                    }
                }
            }
        } else {
            try {
                d0 body = response.d();
                if (body != null) {
                    String error = body.I();
                    HttpResult baseResult = new e_2().i(error, HttpResult.class);
                    // onFailed can get null here when the parsed result has no errorCtx.
                    onFailed(baseResult.getErrorCtx());
                }
            } catch (Exception e) {
                // Any read or parse error is reported with code "-1".
                ErrorCtx errorCtx = new ErrorCtx();
                errorCtx.setErrorCode("-1");
                errorCtx.setErrorMsg("服务器异常");
                errorCtx.setThrowable(e);
                onFailed(errorCtx);
            }
        }
    }

    @Override
    public void onFailure(b_2<T> call, Throwable t) {
        // Transport failures also use code "-1", and the cause is kept as the throwable.
        ErrorCtx errorCtx = new ErrorCtx();
        errorCtx.setErrorCode("-1");
        errorCtx.setErrorMsg("请检查网络连接");
        errorCtx.setThrowable(t);
        onFailed(errorCtx);
    }

    public abstract void onAutoLogin();

    public abstract void onFailed(ErrorCtx errorCtx);

    public abstract void onSuccess(K resultData);
}
