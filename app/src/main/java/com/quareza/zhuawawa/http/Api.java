/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method's annotation gives the
 * verb and relative path, and Retrofit builds the request from the parameter annotations. @Query
 * arguments go into the URL query string even for POST, PUT and PATCH, so most calls send no body.
 * Only the JSONObject methods use @Body, and editUserInfo sends a whole map as query pairs. Most
 * methods return a Call that the caller executes or enqueues. getUserInfo and machineDetail return
 * an RxJava Observable, which needs an RxJava call adapter on the Retrofit instance.
 */
package com.quareza.zhuawawa.http;

import io.reactivex.Observable;

import com.meldatia.prizeclaw.resp.bean.ProvinceBean;
import com.quareza.zhuawawa.bean.DollRoomBean;
import com.quareza.zhuawawa.bean.MyDollBean;
import com.quareza.zhuawawa.bean.TaokeRoomBean;
import com.quareza.zhuawawa.hpage.bean.BannerPage;
import com.quareza.zhuawawa.hpage.bean.PersonAddress;
import com.quareza.zhuawawa.hpage.bean.PersonalBean;
import com.quareza.zhuawawa.hpage.bean.PopBean;
import com.quareza.zhuawawa.hpage.bean.PrizeCountBean;
import com.quareza.zhuawawa.hpage.bean.SystemBulletin;
import com.quareza.zhuawawa.hpage.bean.VersionInfoBean;
import com.quareza.zhuawawa.http.response.HttpResult;
import com.quareza.zhuawawa.login.bean.AddressInfoPage;
import com.quareza.zhuawawa.me.bean.AppInfo;
import com.quareza.zhuawawa.me.bean.BroadCastDtl;
import com.quareza.zhuawawa.me.bean.CatchRecordPage;
import com.quareza.zhuawawa.me.bean.CustomerBean;
import com.quareza.zhuawawa.me.bean.DiamondDtlPageBean;
import com.quareza.zhuawawa.me.bean.DiamondsPageBean;
import com.quareza.zhuawawa.me.bean.Empty;
import com.quareza.zhuawawa.me.bean.InvitationMsgBean;
import com.quareza.zhuawawa.me.bean.KefuBean;
import com.quareza.zhuawawa.me.bean.MyInvitationInfoBean;
import com.quareza.zhuawawa.me.bean.MyOrderBean;
import com.quareza.zhuawawa.me.bean.OrderResultBean;
import com.quareza.zhuawawa.me.bean.PicExchangeRoleBean;
import com.quareza.zhuawawa.me.bean.PicOfflineMachineBean;
import com.quareza.zhuawawa.me.bean.RulesBean;
import com.quareza.zhuawawa.me.bean.SignDtlBean;
import com.quareza.zhuawawa.me.bean.ToptagBean;
import com.quareza.zhuawawa.me.bean.VideoIPBean;
import com.quareza.zhuawawa.me.bean.WechatBean;
import com.quareza.zhuawawa.pay.bean.AliPayBean;
import com.quareza.zhuawawa.pay.bean.WXpayBean;
import com.quareza.zhuawawa.pay.bean.XcxPayBean;
import com.quareza.zhuawawa.play.bean.MachineDetailBean;
import com.quareza.zhuawawa.play.bean.SuccessRecord;
import com.quareza.zhuawawa.play.bean.UserInfoBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Server calls, each path relative with no leading slash. Most replies are wrapped in HttpResult,
 * while dropout, findPwd, updatePwd and wechatLogin take and return a raw JSONObject. Two paths
 * are shared. front/member/personalCenter backs getPersonalInfo (PersonalBean in Call) and
 * getUserInfo (UserInfoBean in Observable). front/memberAccount/payOrder backs aliPayOrder and
 * wxPayOrder, so payTypeEnum should agree with the method whose reply type is used. In saveAddress
 * and updateAddress the int parameters map id to province.id, id1 to district.id and id2 to
 * city.id. updateAddress adds id3 as the record id and has no isDefault. getMyOrders sends
 * pageNumber under pageNo, getSearchRoomList sends key under the capitalised name Key, and
 * invitationBind takes the code as an int, so the caller must parse it first.
 */
public interface Api {


    @POST("ums/register")
    Call<HttpResult<Object>> register(@Query("account") String account, @Query("dynamicCode") String dynamicCode, @Query("pwd") String pwd, @Query("regTypeEnum") String regTypeEnum);

    /**
     * Asks the server to send an SMS of type smsType to phoneNumber. The reply data is a bare
     * Object, so callers can rely only on the HttpResult envelope.
     */
    @POST("core/common/sms/send")
    Call<HttpResult<Object>> getPhoneNum(@Query("phoneNumber") String phoneNumber, @Query("smsType") String smsType);

    /**
     * The reply data parses into PersonalBean, the same type getPersonalInfo returns. voucher is
     * sent unchanged alongside loginType.
     */
    @POST("ums/login")
    Call<HttpResult<PersonalBean>> login(@Query("account") String account, @Query("loginType") String loginType, @Query("voucher") String voucher);

    /**
     * Third-party login also yields PersonalBean. The type goes under the key accountTypeEnum
     * here, while isBindPhone names its type key accountType.
     */
    @POST("third/login")
    Call<HttpResult<PersonalBean>> thirdLogin(@Query("account") String account, @Query("accountIdentity") String accountIdentity, @Query("accountTypeEnum") String accountTypeEnum, @Query("accountIcon") String accountIcon, @Query("accountName") String accountName);

    /**
     * The JSONObject is the whole request body, and the reply is also read as a JSONObject. Both
     * steps depend on a converter for that type on the Retrofit instance. findPwd and updatePwd
     * work the same way.
     */
    @POST
    Call<JSONObject> dropout(@Body JSONObject d);

    /**
     * Only mobile and code are sent, and no account is named in the request. isBindPhone, declared
     * next, checks a binding by accountIdentity and accountType with a GET.
     */
    @POST("third/bindMobile")
    Call<HttpResult<Object>> bindPhone(@Query("mobile") String mobile, @Query("code") String code);

    /**
     * 第三方登录时是否绑定手机号
     */
    @GET("third/hasBindMobile")
    Call<HttpResult<Object>> isBindPhone(@Query("accountIdentity") String accountIdentity, @Query("accountType") String accountType);

    /**
     * 找回密码
     */
    @POST
    Call<JSONObject> findPwd(@Body JSONObject d);

    /**
     * 更新密码
     */
    @POST
    Call<JSONObject> updatePwd(@Body JSONObject d);


    /**
     * 获取个人信息
     */
    @GET("front/member/personalCenter")
    Call<HttpResult<PersonalBean>> getPersonalInfo();

    /**
     * 获取订单信息
     */
    @GET("front/sendRecord/myOrder")
    Call<HttpResult<MyOrderBean>> getMyOrders(@Query("pageNo") int pageNumber, @Query("pageSize") int pageSize);

    /**
     * 获取个人信息
     */
    @GET("front/member/personalCenter")
    Observable<HttpResult<UserInfoBean>> getUserInfo();


    /**
     * edit个人信息
     */
    @PATCH("front/member")
    Call<HttpResult<Empty>> editUserInfo(@QueryMap HashMap<String, Object> form);

    @GET("app/getLastedApp")
    Call<JSONObject> wechatLogin(@Body JSONObject d);

    /**
     * 查询签到和签到条件
     */
    @GET("front/memberSign/querySignDetail")
    Call<HttpResult<SignDtlBean>> getSignDetail();

    /**
     * 签到
     */
    @POST("front/memberSign/userSign")
    Call<HttpResult<Object>> userSign(@Query("signId") String signId);

    /**
     * 领取新手奖励
     */
    @GET("front/memberSign/newUserAward")
    Call<HttpResult<Object>> userAward();

    /**
     * 要求初始化微信相关记录
     */
    @POST("front/memberSign/insertWechatMember")
    Call<HttpResult<Empty>> insertWechatMember(@Query("signId") String signId);

    /**
     * 确认微信一次性发钻条文
     */
    @POST("front/memberSign/queryWechatMember")
    Call<HttpResult<Empty>> queryWechatMember(@Query("signId") String signId);

    /**
     * 要求初始化邀请注册相关记录
     */
    @POST("front/memberSign/queryInviteMember")
    Call<HttpResult<Empty>> queryInviteMember(@Query("signId") String signId);

    /**
     * A GET with no parameters whose reply data is Empty, so success can be read only from the
     * HttpResult envelope.
     */
    @GET("front/memberSign/transmitAward")
    Call<HttpResult<Empty>> transmitAward();

    /**
     * The Java parameter address fills the addressId key. idArray goes out as one string, so the
     * caller must join several doll ids in the format the server expects. convertDiamon passes
     * idArray the same way, next to amt, which is also a string.
     */
    @POST("front/sendRecord/dollSend")
    Call<HttpResult<Object>> sendDoll(@Query("addressId") String address, @Query("idArray") String idArray);

    /**
     * 请求七牛token
     **/
    @GET("core/pictures/qiniu/zhuawawa")
    Call<HttpResult<String>> getQiNiuToken();

    /**
     * 换钻
     **/
    @POST("front/memberAccount/exchangeDiamonds")
    Call<HttpResult<Object>> convertDiamon(@Query("idArray") String idArray, @Query("amt") String amt);

    /**
     * 地址管理列表
     */
    @GET("front/memberAddress/userAddress")
    Call<HttpResult<AddressInfoPage>> getAddressList(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 添加地址
     **/
    @POST("front/memberAddress/addAddress")
    Call<HttpResult<Object>> saveAddress(@Query("address") String address, @Query("city.id") int id2, @Query("consigneeName") String consignee, @Query("contactNO") String contactNo, @Query("district.id") int id1, @Query("province.id") int id, @Query("isDefault") String checked);

    /**
     * 修改地址
     **/
    @POST("front/memberAddress/modifyAddress")
    Call<HttpResult<Object>> updateAddress(@Query("address") String address, @Query("city.id") int id2, @Query("consigneeName") String consignee, @Query("contactNO") String contactNo, @Query("district.id") int id1, @Query("province.id") int id, @Query("id") int id3);

    /**
     * 设置默认地址
     **/
    @POST("front/memberAddress/setDefaultAddress")
    Call<HttpResult<Object>> setDefAddress(@Query("id") int id);


    /**
     * 将默认地址 取消
     **/
    @POST("front/memberAddress/cancelDefault")
    Call<HttpResult<Object>> cancelAddress(@Query("id") int id);


    /**
     * 删除地址
     **/
    @POST("front/memberAddress/deleteAddress")
    Call<HttpResult<Object>> delAddress(@Query("id") int id);

    /**
     * 获取默认地址
     **/
    @GET("front/memberAddress/getDefaultAddress")
    Call<HttpResult<PersonAddress>> getDefAddress();

    /**
     * 获取地址
     **/
    @GET("front/memberAddress/getAddress")
    Call<HttpResult<PersonAddress>> getAddressById(@Query("id") int id);

    /**
     * 获取版本信息
     **/
    @GET("front/appVersion")
    Call<HttpResult<VersionInfoBean>> getVersionInfo();

    /**
     * 获取banner图
     **/
    @GET("cms/advertisements/bannerList")
    Call<HttpResult<BannerPage>> getBannerList();

    /**
     * 获取系统公告
     **/
    @GET("cms/advertisements/systemBulletin")
    Call<HttpResult<SystemBulletin>> getSystemBannerList();

    /**
     * 获取系统公告详情
     **/
    @GET("cms/advertisements/advertisemenDetail")
    Call<HttpResult<BroadCastDtl>> getBroadCastDtl(@Query("advertisementId") int advertisementId);

    /**
     * 获取活动弹窗
     **/
    @GET("activity/pop")
    Call<HttpResult<PopBean>> getPop();

    /**
     * 获取捕捉记录
     **/
    @GET("front/captureRecord/dollRecord")
    Call<HttpResult<CatchRecordPage>> getCatchRecord(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("flag") int flag);


    /**
     * 获取我的娃娃
     **/
    @GET("front/memberDoll/myDoll")
    Call<HttpResult<MyDollBean>> getMyDoll(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /***
     *      catch进入捞某类型分页所需面板
     * */
    @GET("front/machine/machineList")
    Call<HttpResult<DollRoomBean>> getRoomList(@Query("filter") int filter, @Query("type") String type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /***
     *      catch进入搜房间
     * */
    @GET("front/machine/machineSearchList")
    Call<HttpResult<DollRoomBean>> getSearchRoomList(@Query("filter") int filter, @Query("Key") String key, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /***
     *      淘客房间列表
     * */
    @GET("front/machine/taokeList")
    Call<HttpResult<TaokeRoomBean>> getTaokeList(@Query("filter") int filter, @Query("type") String type, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取房间详情
     **/
    @GET("front/machine/{id}")
    Observable<HttpResult<MachineDetailBean>> machineDetail(@Path("id") int id);

    /**
     * 获取成功记录
     **/
    @GET("front/memberDoll/successRecord")
    Call<HttpResult<SuccessRecord>> successRecord(@Query("machineId") int id, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取钻石详情
     **/
    @GET("front/memberAccount/accountDetails")
    Call<HttpResult<DiamondDtlPageBean>> getDiamondDtl(@Query("pageNo") int pageNo, @Query("pageSize") int pageSize);


    /**
     * 获取充值项
     **/
    @GET("front/memberAccount/payDetails")
    Call<HttpResult<DiamondsPageBean>> getDiamonds();

    /**
     * 获取所有区
     **/
    @GET("core/adminAreas/all")
    Call<HttpResult<ArrayList<ProvinceBean>>  > getAllAreas();

    /**
     * A PUT with the keys rechargeType and payType. The payOrder methods below name their
     * parameters id and typ too, but send them as rechargeTypeEnum and payTypeEnum. The reply data
     * parses into OrderResultBean.
     */
    @PUT("front/memberAccount/recharge")

    Call<HttpResult<OrderResultBean>> gererateOrder(@Query("rechargeType") String id, @Query("payType") String typ);

    /**
     * 支付宝支付
     **/
    @POST("front/memberAccount/payOrder")
    Call<HttpResult<AliPayBean>> aliPayOrder(@Query("rechargeTypeEnum") String id, @Query("payTypeEnum") String typ);


    /**
     * 微信支付
     **/
    @POST("front/memberAccount/payOrder")
    Call<HttpResult<WXpayBean>> wxPayOrder(@Query("rechargeTypeEnum") String id, @Query("appName") String appName, @Query("payTypeEnum") String typ);


    /**
     * Uses its own path rather than payOrder, with the same two keys as aliPayOrder. Unlike
     * wxPayOrder it sends no appName, and its reply parses into XcxPayBean instead of WXpayBean.
     */
    @POST("front/memberAccount/payOrderxcxhuiju")
    Call<HttpResult<XcxPayBean>> wxPayhuijuOrder(@Query("rechargeTypeEnum") String id, @Query("payTypeEnum") String typ);


    /**
     * 获取钻石奖励
     **/
    @GET("front/memberSign/diamondsNumber")
    Call<HttpResult<PrizeCountBean>> getPrizeCount();


    /**
     * 获取顶级标签
     **/
    @GET("core/common/dd/datadicts/top_tag")
    Call<HttpResult<ToptagBean>> getTopTag();


    /**
     * 获取游戏规则
     **/
    @GET("front/message/getPolicy")
    Call<HttpResult<RulesBean>> getRules();


    /**
     * 获取关于我们
     **/
    @GET("front/message/officialNews")
    Call<HttpResult<AppInfo>> aboutUs(@Query("platformType") String type);


    /**
     * 获取微信公众号信息
     **/
    @GET("core/common/dd/datadicts/wechat")
    Call<HttpResult<WechatBean>> getWechat();

    /**
     * 获取视频地址
     **/
    @GET("core/common/dd/datadicts/video_ip")
    Call<HttpResult<VideoIPBean>> getVideoIP();

    /**
     * 获取机器离线图片
     **/
    @GET("core/common/dd/datadicts/pic_offline_machine")
    Call<HttpResult<PicOfflineMachineBean>> getPicOfflineMachine();

    /**
     * 获取兑换规则图片
     **/
    @GET("core/common/dd/datadicts/pic_exchange_role")
    Call<HttpResult<PicExchangeRoleBean>> getPicExchangeRole();


    /**
     * 获取客服二维码
     **/
    @GET("core/common/dd/datadicts/pic_kefu_erweima")
    Call<HttpResult<KefuBean>> getKefuerweima();

    /**
     * 获取客服信息
     **/
    @GET("front/message/customerServer")
    Call<HttpResult<CustomerBean>> getCustomerServer();


    /**
     * 注销账号
     **/
    @GET("front/memberAccount/deleteMember")
    Call<HttpResult<Object>> deleteMember();

    /**
     * 登出账号
     **/
    @GET("ums/logout")
    Call<HttpResult<Object>> logout();

    /**
     * 信息反馈
     **/
    @POST("front/message/feedBack")
    Call<HttpResult<Object>> advice(@Query("contact") String contact, @Query("content") String content, @Query("type") int type);

    /**
     * 退出房间
     **/
    @PUT("front/machine")
    Call<HttpResult<Empty>> exitOnLookers(@Query("id") String id);

    /**
     * 获取邀请码
     **/
    @GET("front/invitation/myInvitationInfo")
    Call<HttpResult<MyInvitationInfoBean>> myInvitationInfo();

    /**
     * 提交邀请码
     **/
    @POST("front/invitation/bind")
    Call<HttpResult<Empty>> invitationBind(@Query("invitationCode") int invitationCode);

    /**
     * 查看邀请记录
     **/
    @POST("front/invitation/list")
    Call<HttpResult<InvitationMsgBean>> invitationMsg();

}
