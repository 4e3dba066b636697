/*
 * Retrofit callback that turns HTTP outcomes into three hooks: onSuccess with the payload,
 * onAutoLogin for error code "401", and onFailed with an ErrorCtx. A successful response is routed
 * by whether its envelope carries an errorCtx. For a non-2xx response, the error body is parsed
 * with Gson into an HttpResult. Transport failures and parse failures both become a locally built
 * ErrorCtx with code "-1".
 */
package com.quareza.zhuawawa.http.response;

import com.google.gson.Gson;

import com.quareza.zhuawawa.http.response.HttpResult.ErrorCtx;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MyCallback<K,T extends HttpResult<K>> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            HttpResult<K> result = response.body();
            // If the response is successful but the body is null, no hook is called at all.
            if (result != null) {
                ErrorCtx errorCtx = result.getErrorCtx();

                if (errorCtx == null) {
                    onSuccess(result.getResultData());
                } else {
                    String errorCode = errorCtx.getErrorCode();
                    // The string comparison is written constant-first, so a null errorCode falls
                    // through to onFailed without a NullPointerException.
                    if ("401".equals(errorCode)) {
                        onAutoLogin();
                    } else {
                        onFailed(result.getErrorCtx());
                    }
                }
            }
        } else {
            try {
                ResponseBody body = response.errorBody();
                // A missing error body also ends without calling any hook.
                if (body != null) {
                    String error = body.string();
                    HttpResult baseResult = new Gson().fromJson(error, HttpResult.class);
                    // The ErrorCtx passed here comes straight from the parsed JSON, so it is null
                    // when the body has no errorCtx field.
                    onFailed(baseResult.getErrorCtx());
                }
            } catch (Exception e) {
                ErrorCtx errorCtx = new ErrorCtx();
                errorCtx.setErrorCode("-1");
                errorCtx.setErrorMsg("服务器异常");
                errorCtx.setThrowable(e);
                onFailed(errorCtx);
            }
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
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
