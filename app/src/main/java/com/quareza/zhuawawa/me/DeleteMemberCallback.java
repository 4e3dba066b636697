package com.quareza.zhuawawa.me;

import com.quareza.zhuawawa.http.response.HttpResult;
import com.quareza.zhuawawa.http.response.MyCallback;
import com.quareza.zhuawawa.util.ToastUtil;

import kotlin.jvm.internal.Intrinsics;

/**
 * Only reports the account-deletion result. onAutoLogin does nothing, and a null error context
 * throws instead of showing a toast.
 */
public final class DeleteMemberCallback extends MyCallback<Object, HttpResult<Object>> {
   @Override
   public void onSuccess(Object t) {
      ToastUtil.showToast("注销账号删除所有信息成功");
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

   DeleteMemberCallback() {
   }
}
