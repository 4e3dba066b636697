package com.quareza.zhuawawa.http.response;

import e.b0;
import e.v;

import h.e_2;

public class JsonRequestBodyConverter<T> implements e_2<T, b0> {
    private static final v MEDIA_TYPE = v.d("application/json; charset=UTF-8");

    @Override
    public b0 convert(T value) {
        // The payload is value.toString(), so T must print itself as JSON text.
        return b0.d(MEDIA_TYPE, value.toString());
    }
}
