/*
 * Holds the server's response envelope: a payload of type T, a success flag and an optional error
 * context. MyCallback reads it after Retrofit or Gson fills it. MyCallback decides between success
 * and failure only from whether errorCtx is null.
 */
package com.quareza.zhuawawa.http.response;

public class HttpResult<T> {
    private ErrorCtx errorCtx;

    private T resultData;

    /**
     * MyCallback never reads this flag, so a response with success false but no errorCtx is still
     * passed to onSuccess.
     */
    private boolean success;

    public ErrorCtx getErrorCtx() {
        return errorCtx;
    }

    public T getResultData() {
        return resultData;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorCtx(ErrorCtx errorCtx) {
        this.errorCtx = errorCtx;
    }

    public void setResultData(T resultData) {
        this.resultData = resultData;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * 错误信息
     */
    public static class ErrorCtx {
        /**
         * Code, message and cause of a failure. MyCallback builds its own with code "-1" when the
         * request fails or the error body cannot be parsed; only those locally built instances
         * carry a throwable.
         */
        private String errorCode;
        private String errorMsg;
        private Throwable throwable;

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public Throwable getThrowable() {
            return throwable;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public void setThrowable(Throwable throwable) {
            this.throwable = throwable;
        }
    }
}
