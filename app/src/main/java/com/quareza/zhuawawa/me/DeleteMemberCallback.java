package com.quareza.zhuawawa.me;

import com.quareza.zhuawawa.http.response.HttpResult;
import com.quareza.zhuawawa.http.response.MyCallback;
import com.quareza.zhuawawa.util.ToastUtil;

import kotlin.jvm.internal.Intrinsics;

/**
 * Reports the account-deletion result and, once it succeeded, runs then (the logout).
 * onAutoLogin does nothing, and a null error context throws instead of showing a toast.
 */
public final class DeleteMemberCallback extends MyCallback<Object, HttpResult<Object>> {
   private final Runnable then;

   @Override
   public void onSuccess(Object t) {
      ToastUtil.showToast("注销账号删除所有信息成功");
      then.run();
   }

   @Override
   public void onAutoLogin() {
   }

   @Override
   public void onFailed(HttpResult.ErrorCtx ctx) {
      if (ctx == null) {
         Intrinsics.throwNpe();
      }

      ToastUtil.showToast(ctx.getErrorMsg());
   }

   DeleteMemberCallback(Runnable then) {
      this.then = then;
   }
}
