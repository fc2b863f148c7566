/*
 * Names the integer ret values the backend returns in response bodies. The request code compares
 * ret with REQUEST_SUCESS to choose between the success and failure paths, and the other constants
 * name specific failure cases.
 */
package com.pellelix.hzb.util;

/**
 * Description : 服务器返回的状态码
 */
public class ResponseCode {
    //支付相关错误
    public static final int PAY_NO_ADDRESS_ERROR_CODE = 101;
    /**
     * Payment failures use 101 to 103; the remaining codes below lie in the 400s and the 500s.
     */
    public static final int PAY_NO_TRANSFER_ERROR_CODE = 102;
    public static final int PAY_NO_PAY_PATTERN_ERROR_CODE = 103;

    //请求成功
    public static final int REQUEST_SUCESS = 200;

    //用户认证失败
    public static final int USER_AUTHENTICATION_FAILED = 430;

    //服务器发生内部错误
    public static final int SERVER_ERROR = 500;

    //网络请求响应异常
    public static final int REQUEST_RESPONSEERROR = 400;

    //请求权限异常
    public static final int AUTHORIZE_FAILED = 401;

    //禁止请求
    public static final int REQUEST_FORBIDDEN = 403;

    //访问资源不存在
    public static final int PAGE_NOT_FOUND = 404;

    //请求方式错误
    public static final int METHOD_NOT_ALLOWED = 405;

    //请求被服务器拒绝
    public static final int REQUEST_NOT_ACCEPTED = 406;

    //要求代理进行身份验证
    public static final int PROXY_AUTHORIZE_REQUIRED = 407;

    //请求不满足期盼
    public static final int CRITERIA_NOT_SATISFIED = 412;

    //访问资源路径过长
    public static final int URI_IS_TOO_LONG = 414;

    //请求未找到
    public static final int NO_RESULT_FOUND = 420;

    //账户被冻结
    public static final int ACCOUNT_IS_FREEZEN = 431;

    //手机号不符合格式
    public static final int PHONE_FORMAT_ERROR = 432;

    //退出失败
    public static final int EXIT_ERROR = 433;

    //发送时间太短
    public static final int SEND_TIME_TO_LIMITED = 434;

    //短信间隔太短
    public static final int MESSAGE_DURATION_TOO_SHORT = 435;

    //短信发送失败
    public static final int SMS_MESSAGE_SEND_FAILED = 436;

    //强制升级
    public static final int FORCE_UPDTAE = 440;

}
