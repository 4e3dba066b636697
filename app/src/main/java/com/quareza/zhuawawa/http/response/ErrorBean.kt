/*
 * Mutable data holder for an error code, a message and a throwable that may be null.
 */
package com.quareza.zhuawawa.http.response

data class ErrorBean(
        var errorCode: String,
        var errorMsg: String,
        var throwable: Throwable?
)
