/*
 * Reads the whole response body as a string and parses it into a JSONObject, cast unchecked to T.
 * A body that cannot be read or is not valid JSON yields null instead of an exception.
 */
package com.quareza.zhuawawa.http.response;

import okhttp3.ResponseBody;

import retrofit2.Converter;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    @Override
    public T convert(ResponseBody responseBody) {
        try {
            return (T) new JSONObject(responseBody.string());
        } catch (JSONException | IOException e) {
            return null;
        }
    }
}
