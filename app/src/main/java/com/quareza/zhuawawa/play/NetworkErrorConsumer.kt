/*
 * RxJava error consumer singleton: every Throwable shows a fixed network toast and logs its
 * toString text.
 */
package com.quareza.zhuawawa.play

import com.quareza.zhuawawa.util.LogUtils
import com.quareza.zhuawawa.util.ToastUtil
import io.reactivex.functions.Consumer

object NetworkErrorConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        ToastUtil.showToast("请检查网络连接")
        LogUtils.logError(throwable.toString())
    }

}
