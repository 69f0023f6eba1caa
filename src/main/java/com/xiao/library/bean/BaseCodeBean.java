package com.xiao.library.bean;

/**
 * The envelope of the mall and property servers: code 0 is success, any other code is a failure
 * that msg explains.
 */
public class BaseCodeBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isCodeSuccess() {
        // A reply with no code field keeps 0 and so counts as success.
        return code == 0;
    }
}
