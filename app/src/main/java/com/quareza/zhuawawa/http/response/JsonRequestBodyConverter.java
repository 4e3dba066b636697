/*
 * Builds a request body typed as UTF-8 JSON from the value's toString(), so passing a JSONObject
 * sends its JSON text.
 */
package com.quareza.zhuawawa.http.response;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import retrofit2.Converter;

public class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    @Override
    public RequestBody convert(T value) {
        return RequestBody.create(MEDIA_TYPE, value.toString());
    }
}
