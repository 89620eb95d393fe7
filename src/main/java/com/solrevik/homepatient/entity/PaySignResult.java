package com.solrevik.homepatient.entity;

/**
 * The server's answer to a pay request: the signed Alipay order string (data), or the signed WeChat
 * pay fields (Gson bean).
 */
public class PaySignResult {
    private String data;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String timeStamp;
    private String packages;
    private String sign;

    public String getData() {
        return data;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackages() {
        return packages;
    }

    public String getSign() {
        return sign;
    }
}
