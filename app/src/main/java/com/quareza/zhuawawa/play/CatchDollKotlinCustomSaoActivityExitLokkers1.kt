/*
 * Retrofit callback typed for HttpResult<Empty> responses; both failure and response handlers have
 * empty bodies, so any result is ignored.
 */
package com.quareza.zhuawawa.play

import com.quareza.zhuawawa.http.response.HttpResult
import com.quareza.zhuawawa.me.bean.Empty
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CatchDollKotlinCustomSaoActivityExitLokkers1 : Callback<HttpResult<Empty>> {
    override fun onFailure(call: Call<HttpResult<Empty>>, t: Throwable) {

    }

    override fun onResponse(call: Call<HttpResult<Empty>>, response: Response<HttpResult<Empty>>) {

    }

}
