package com.quareza.zhuawawa.util

import android.util.Log

/**
 * The app's logger, over android.util.Log. LogUtils and LogUtil are other names callers
 * use, and they log through here.
 */
object LvLogger {
    private const val TAG = "zhuawawa"

    @JvmStatic
    fun logInfo(msg: String?) = log(Log.INFO, TAG, msg)

    @JvmStatic
    fun logInfoWithTag(tag: String?, msg: String?) = log(Log.INFO, tag, msg)

    fun log(priority: Int, tag: String?, msg: String?) {
        Log.println(priority, tag ?: TAG, msg.toString())
    }
}

object LogUtils {
    @JvmStatic
    fun logDebug(msg: String?) = LvLogger.log(Log.DEBUG, "LogUtils", msg)

    @JvmStatic
    fun logError(msg: String?) = LvLogger.log(Log.ERROR, "LogUtils", msg)

    @JvmStatic
    fun logInfoWithTag(tag: String?, msg: String?) = LvLogger.logInfoWithTag(tag, msg)
}

object LogUtil {
    @JvmStatic
    fun log(msg: String?) = LvLogger.log(Log.DEBUG, "LogUtil", msg)
}
