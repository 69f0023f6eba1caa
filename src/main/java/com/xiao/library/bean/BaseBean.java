package com.xiao.library.bean;

/**
 * The envelope of the app's own servers: status "1" is success, any other status is a failure
 * that msg explains. Each reply bean adds its own data.
 */
public class BaseBean {
    public static final String SUCCESS = "1";
    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        // The constant comes first, so a reply without a status is a failure rather than a crash.
        return SUCCESS.equals(status);
    }
}
