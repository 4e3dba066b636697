package com.quareza.zhuawawa.http.response;

import e.d0;

import h.e_2;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseBodyConverter<T> implements e_2<d0, T> {
    @Override
    public T convert(d0 responseBody) {
        // Unchecked cast, so T must accept a JSONObject. A read or parse failure returns null
        // instead of throwing.
        try {
            return (T) new JSONObject(responseBody.I());
        } catch (JSONException | IOException e) {
            return null;
        }
    }
}
