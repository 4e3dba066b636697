package com.quareza.zhuawawa.http

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.quareza.zhuawawa.ResetApplication
import com.quareza.zhuawawa.http.response.JsonConverterFactory
import com.quareza.zhuawawa.util.AppConfig
import okhttp3.Cache
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.lang.reflect.Type

/**
 * The game server's API at AppConfig.baseUrl. createAPI keeps an HTTP cache in the app's cache
 * folder and createAPINoCache has none; both send the same cookies, which hold the login session
 * and are kept in SharedPreferences so the session survives restarts. Callbacks run on the main
 * thread, as Retrofit does on a phone.
 */
object RetrofitService {
    private val cookieJar = object : CookieJar {
        private fun prefs() = ResetApplication.getAppContext().getSharedPreferences("cookies", Context.MODE_PRIVATE)

        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            val editor = prefs().edit()
            for (cookie in cookies) editor.putString(cookie.domain() + ";" + cookie.name(), cookie.toString())
            editor.apply()
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> = prefs().all.mapNotNull { (key, value) ->
            Cookie.parse(HttpUrl.get("http://" + key.substringBefore(";") + "/"), value as String)
        }.filter { it.matches(url) && it.expiresAt() > System.currentTimeMillis() }
    }

    private val client by lazy { OkHttpClient.Builder().cookieJar(cookieJar).build() }
    private val cachedClient by lazy {
        client.newBuilder().cache(Cache(File(ResetApplication.getAppContext().cacheDir, "http"), 10L * 1024 * 1024)).build()
    }

    /** JsonConverterFactory serves only JSONObject bodies and replies; other types go on to Gson. */
    private val jsonObjectConverters = object : Converter.Factory() {
        val json = JsonConverterFactory.create()

        override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? =
            if (type == JSONObject::class.java) json.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit) else null

        override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
            if (type == JSONObject::class.java) json.responseBodyConverter(type, annotations, retrofit) else null
    }

    fun createAPI(): Api = create(cachedClient)

    fun createAPINoCache(): Api = create(client)

    private fun create(client: OkHttpClient): Api = Retrofit.Builder()
            .baseUrl(AppConfig.baseUrl)
            .client(client)
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .addConverterFactory(jsonObjectConverters)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(Api::class.java)
}
