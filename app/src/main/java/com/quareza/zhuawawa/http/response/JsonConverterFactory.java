package com.quareza.zhuawawa.http.response;

import e.b0;
import e.d0;

import h.e_2;
import h.n;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Type and annotations are ignored, so every call gets the same JSON converters and each service
 * type must accept what they produce.
 */
public class JsonConverterFactory extends e_2.a_2 {
    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public e_2<?, b0> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, n retrofit) {
        return new JsonRequestBodyConverter<>();
    }

    @Override
    public e_2<d0, ?> responseBodyConverter(Type type, Annotation[] annotations, n retrofit) {
        return new JsonResponseBodyConverter<>();
    }
}
