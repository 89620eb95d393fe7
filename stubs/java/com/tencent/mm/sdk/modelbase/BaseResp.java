// Stand-in for the old WeChat SDK's BaseResp: the answer handed to IWXAPIEventHandler.onResp, with its error code
// (0 done, -2 cancelled by the user).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
