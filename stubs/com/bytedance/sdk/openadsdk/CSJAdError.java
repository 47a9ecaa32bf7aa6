// Stand-in for Pangle's CSJAdError (com.pangle.cn:ads-sdk-pro, not served), written from the app's
// caller LauncherActivity: the code and message of a failed ad load.
package com.bytedance.sdk.openadsdk;

public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
