package com.quareza.zhuawawa.http;

import c.a.e_2;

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

import h.b_2;
import h.s.a_2;
import h.s.f_2;
import h.s.n;
import h.s.o;
import h.s.p;
import h.s.s;
import h.s.t;
import h.s.u;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Server calls, each path relative with no leading slash. Most replies are wrapped in HttpResult,
 * while dropout, findPwd, updatePwd and wechatLogin take and return a raw JSONObject. Two paths
 * are shared. front/member/personalCenter backs getPersonalInfo (PersonalBean in b_2) and
 * getUserInfo (UserInfoBean in e_2). front/memberAccount/payOrder backs aliPayOrder and
 * wxPayOrder, so payTypeEnum should agree with the method whose reply type is used. In saveAddress
 * and updateAddress the int parameters map id to province.id, id1 to district.id and id2 to
 * city.id. updateAddress adds id3 as the record id and has no isDefault. getMyOrders sends
 * pageNumber under pageNo, getSearchRoomList sends key under the capitalised name Key, and
 * invitationBind takes the code as an int, so the caller must parse it first.
 */
public interface Api {


    /**
     * All four arguments are String, so swapped arguments still compile. Keep the order account,
     * dynamicCode, pwd, regTypeEnum.
     */
    @o("ums/register")
    b_2<HttpResult<Object>> register(@t("account") String account, @t("dynamicCode") String dynamicCode, @t("pwd") String pwd, @t("regTypeEnum") String regTypeEnum);

    /**
     * The path is sms/send despite the method name, and the reply body is left as Object.
     */
    @o("core/common/sms/send")
    b_2<HttpResult<Object>> getPhoneNum(@t("phoneNumber") String phoneNumber, @t("smsType") String smsType);

    /**
     * Three String arguments in the order account, loginType, voucher. A swap is not caught at
     * compile time.
     */
    @o("ums/login")
    b_2<HttpResult<PersonalBean>> login(@t("account") String account, @t("loginType") String loginType, @t("voucher") String voucher);

    /**
     * The key here is accountTypeEnum, while isBindPhone sends the same kind of value under
     * accountType. accountIcon and accountName are both String, so their order matters.
     */
    @o("third/login")
    b_2<HttpResult<PersonalBean>> thirdLogin(@t("account") String account, @t("accountIdentity") String accountIdentity, @t("accountTypeEnum") String accountTypeEnum, @t("accountIcon") String accountIcon, @t("accountName") String accountName);

    @o
    b_2<JSONObject> dropout(@a_2 JSONObject d);

    /**
     * The phone is sent under mobile here, not phoneNumber as in getPhoneNum.
     */
    @o("third/bindMobile")
    b_2<HttpResult<Object>> bindPhone(@t("mobile") String mobile, @t("code") String code);

    /**
     * 第三方登录时是否绑定手机号
     */
    @f_2("third/hasBindMobile")
    b_2<HttpResult<Object>> isBindPhone(@t("accountIdentity") String accountIdentity, @t("accountType") String accountType);

    /**
     * 找回密码
     */
    @o
    b_2<JSONObject> findPwd(@a_2 JSONObject d);

    /**
     * 更新密码
     */
    @o
    b_2<JSONObject> updatePwd(@a_2 JSONObject d);


    /**
     * 获取个人信息
     */
    @f_2("front/member/personalCenter")
    b_2<HttpResult<PersonalBean>> getPersonalInfo();

    /**
     * 获取订单信息
     */
    @f_2("front/sendRecord/myOrder")
    b_2<HttpResult<MyOrderBean>> getMyOrders(@t("pageNo") int pageNumber, @t("pageSize") int pageSize);

    /**
     * 获取个人信息
     */
    @f_2("front/member/personalCenter")
    e_2<HttpResult<UserInfoBean>> getUserInfo();


    /**
     * edit个人信息
     */
    @n("front/member")
    b_2<HttpResult<Empty>> editUserInfo(@u HashMap<String, Object> form);

    @f_2("app/getLastedApp")
    b_2<JSONObject> wechatLogin(@a_2 JSONObject d);

    /**
     * 查询签到和签到条件
     */
    @f_2("front/memberSign/querySignDetail")
    b_2<HttpResult<SignDtlBean>> getSignDetail();

    /**
     * 签到
     */
    @o("front/memberSign/userSign")
    b_2<HttpResult<Object>> userSign(@t("signId") String signId);

    /**
     * 领取新手奖励
     */
    @f_2("front/memberSign/newUserAward")
    b_2<HttpResult<Object>> userAward();

    /**
     * 要求初始化微信相关记录
     */
    @o("front/memberSign/insertWechatMember")
    b_2<HttpResult<Empty>> insertWechatMember(@t("signId") String signId);

    /**
     * 确认微信一次性发钻条文
     */
    @o("front/memberSign/queryWechatMember")
    b_2<HttpResult<Empty>> queryWechatMember(@t("signId") String signId);

    /**
     * 要求初始化邀请注册相关记录
     */
    @o("front/memberSign/queryInviteMember")
    b_2<HttpResult<Empty>> queryInviteMember(@t("signId") String signId);

    @f_2("front/memberSign/transmitAward")
    b_2<HttpResult<Empty>> transmitAward();

    /**
     * The parameter named address is sent under addressId. Several ids travel together in the
     * single idArray string.
     */
    @o("front/sendRecord/dollSend")
    b_2<HttpResult<Object>> sendDoll(@t("addressId") String address, @t("idArray") String idArray);

    /**
     * 请求七牛token
     **/
    @f_2("core/pictures/qiniu/zhuawawa")
    b_2<HttpResult<String>> getQiNiuToken();

    /**
     * 换钻
     **/
    @o("front/memberAccount/exchangeDiamonds")
    b_2<HttpResult<Object>> convertDiamon(@t("idArray") String idArray, @t("amt") String amt);

    /**
     * 地址管理列表
     */
    @f_2("front/memberAddress/userAddress")
    b_2<HttpResult<AddressInfoPage>> getAddressList(@t("pageNo") int pageNo, @t("pageSize") int pageSize);

    /**
     * 添加地址
     **/
    @o("front/memberAddress/addAddress")
    b_2<HttpResult<Object>> saveAddress(@t("address") String address, @t("city.id") int id2, @t("consigneeName") String consignee, @t("contactNO") String contactNo, @t("district.id") int id1, @t("province.id") int id, @t("isDefault") String checked);

    /**
     * 修改地址
     **/
    @o("front/memberAddress/modifyAddress")
    b_2<HttpResult<Object>> updateAddress(@t("address") String address, @t("city.id") int id2, @t("consigneeName") String consignee, @t("contactNO") String contactNo, @t("district.id") int id1, @t("province.id") int id, @t("id") int id3);

    /**
     * 设置默认地址
     **/
    @o("front/memberAddress/setDefaultAddress")
    b_2<HttpResult<Object>> setDefAddress(@t("id") int id);


    /**
     * 将默认地址 取消
     **/
    @o("front/memberAddress/cancelDefault")
    b_2<HttpResult<Object>> cancelAddress(@t("id") int id);


    /**
     * 删除地址
     **/
    @o("front/memberAddress/deleteAddress")
    b_2<HttpResult<Object>> delAddress(@t("id") int id);

    /**
     * 获取默认地址
     **/
    @f_2("front/memberAddress/getDefaultAddress")
    b_2<HttpResult<PersonAddress>> getDefAddress();

    /**
     * 获取地址
     **/
    @f_2("front/memberAddress/getAddress")
    b_2<HttpResult<PersonAddress>> getAddressById(@t("id") int id);

    /**
     * 获取版本信息
     **/
    @f_2("front/appVersion")
    b_2<HttpResult<VersionInfoBean>> getVersionInfo();

    /**
     * 获取banner图
     **/
    @f_2("cms/advertisements/bannerList")
    b_2<HttpResult<BannerPage>> getBannerList();

    /**
     * 获取系统公告
     **/
    @f_2("cms/advertisements/systemBulletin")
    b_2<HttpResult<SystemBulletin>> getSystemBannerList();

    /**
     * 获取系统公告详情
     **/
    @f_2("cms/advertisements/advertisemenDetail")
    b_2<HttpResult<BroadCastDtl>> getBroadCastDtl(@t("advertisementId") int advertisementId);

    /**
     * 获取活动弹窗
     **/
    @f_2("activity/pop")
    b_2<HttpResult<PopBean>> getPop();

    /**
     * 获取捕捉记录
     **/
    @f_2("front/captureRecord/dollRecord")
    b_2<HttpResult<CatchRecordPage>> getCatchRecord(@t("pageNo") int pageNo, @t("pageSize") int pageSize, @t("flag") int flag);


    /**
     * 获取我的娃娃
     **/
    @f_2("front/memberDoll/myDoll")
    b_2<HttpResult<MyDollBean>> getMyDoll(@t("pageNo") int pageNo, @t("pageSize") int pageSize);


    /***
     *      catch进入捞某类型分页所需面板
     * */
    @f_2("front/machine/machineList")
    b_2<HttpResult<DollRoomBean>> getRoomList(@t("filter") int filter, @t("type") String type, @t("pageNo") int pageNo, @t("pageSize") int pageSize);


    /***
     *      catch进入搜房间
     * */
    @f_2("front/machine/machineSearchList")
    b_2<HttpResult<DollRoomBean>> getSearchRoomList(@t("filter") int filter, @t("Key") String key, @t("pageNo") int pageNo, @t("pageSize") int pageSize);

    /***
     *      淘客房间列表
     * */
    @f_2("front/machine/taokeList")
    b_2<HttpResult<TaokeRoomBean>> getTaokeList(@t("filter") int filter, @t("type") String type, @t("pageNo") int pageNo, @t("pageSize") int pageSize);

    /**
     * 获取房间详情
     **/
    @f_2("front/machine/{id}")
    e_2<HttpResult<MachineDetailBean>> machineDetail(@s("id") int id);

    /**
     * 获取成功记录
     **/
    @f_2("front/memberDoll/successRecord")
    b_2<HttpResult<SuccessRecord>> successRecord(@t("machineId") int id, @t("pageNo") int pageNo, @t("pageSize") int pageSize);

    /**
     * 获取钻石详情
     **/
    @f_2("front/memberAccount/accountDetails")
    b_2<HttpResult<DiamondDtlPageBean>> getDiamondDtl(@t("pageNo") int pageNo, @t("pageSize") int pageSize);


    /**
     * 获取充值项
     **/
    @f_2("front/memberAccount/payDetails")
    b_2<HttpResult<DiamondsPageBean>> getDiamonds();

    /**
     * 获取所有区
     **/
    @f_2("core/adminAreas/all")
    b_2<HttpResult<ArrayList<ProvinceBean>>  > getAllAreas();

    /**
     * Keys here are rechargeType and payType. The payOrder calls use rechargeTypeEnum and
     * payTypeEnum instead.
     */
    @p("front/memberAccount/recharge")

    b_2<HttpResult<OrderResultBean>> gererateOrder(@t("rechargeType") String id, @t("payType") String typ);

    /**
     * 支付宝支付
     **/
    @o("front/memberAccount/payOrder")
    b_2<HttpResult<AliPayBean>> aliPayOrder(@t("rechargeTypeEnum") String id, @t("payTypeEnum") String typ);


    /**
     * 微信支付
     **/
    @o("front/memberAccount/payOrder")
    b_2<HttpResult<WXpayBean>> wxPayOrder(@t("rechargeTypeEnum") String id, @t("appName") String appName, @t("payTypeEnum") String typ);


    /**
     * Separate path from wxPayOrder, with no appName argument, and the reply is parsed as
     * XcxPayBean.
     */
    @o("front/memberAccount/payOrderxcxhuiju")
    b_2<HttpResult<XcxPayBean>> wxPayhuijuOrder(@t("rechargeTypeEnum") String id, @t("payTypeEnum") String typ);


    /**
     * 获取钻石奖励
     **/
    @f_2("front/memberSign/diamondsNumber")
    b_2<HttpResult<PrizeCountBean>> getPrizeCount();


    /**
     * 获取顶级标签
     **/
    @f_2("core/common/dd/datadicts/top_tag")
    b_2<HttpResult<ToptagBean>> getTopTag();


    /**
     * 获取游戏规则
     **/
    @f_2("front/message/getPolicy")
    b_2<HttpResult<RulesBean>> getRules();


    /**
     * 获取关于我们
     **/
    @f_2("front/message/officialNews")
    b_2<HttpResult<AppInfo>> aboutUs(@t("platformType") String type);


    /**
     * 获取微信公众号信息
     **/
    @f_2("core/common/dd/datadicts/wechat")
    b_2<HttpResult<WechatBean>> getWechat();

    /**
     * 获取视频地址
     **/
    @f_2("core/common/dd/datadicts/video_ip")
    b_2<HttpResult<VideoIPBean>> getVideoIP();

    /**
     * 获取机器离线图片
     **/
    @f_2("core/common/dd/datadicts/pic_offline_machine")
    b_2<HttpResult<PicOfflineMachineBean>> getPicOfflineMachine();

    /**
     * 获取兑换规则图片
     **/
    @f_2("core/common/dd/datadicts/pic_exchange_role")
    b_2<HttpResult<PicExchangeRoleBean>> getPicExchangeRole();


    /**
     * 获取客服二维码
     **/
    @f_2("core/common/dd/datadicts/pic_kefu_erweima")
    b_2<HttpResult<KefuBean>> getKefuerweima();

    /**
     * 获取客服信息
     **/
    @f_2("front/message/customerServer")
    b_2<HttpResult<CustomerBean>> getCustomerServer();


    /**
     * 注销账号
     **/
    @f_2("front/memberAccount/deleteMember")
    b_2<HttpResult<Object>> deleteMember();

    /**
     * 登出账号
     **/
    @f_2("ums/logout")
    b_2<HttpResult<Object>> logout();

    /**
     * 信息反馈
     **/
    @o("front/message/feedBack")
    b_2<HttpResult<Object>> advice(@t("contact") String contact, @t("content") String content, @t("type") int type);

    /**
     * 退出房间
     **/
    @p("front/machine")
    b_2<HttpResult<Empty>> exitOnLookers(@t("id") String id);

    /**
     * 获取邀请码
     **/
    @f_2("front/invitation/myInvitationInfo")
    b_2<HttpResult<MyInvitationInfoBean>> myInvitationInfo();

    /**
     * 提交邀请码
     **/
    @o("front/invitation/bind")
    b_2<HttpResult<Empty>> invitationBind(@t("invitationCode") int invitationCode);

    /**
     * 查看邀请记录
     **/
    @o("front/invitation/list")
    b_2<HttpResult<InvitationMsgBean>> invitationMsg();

}
