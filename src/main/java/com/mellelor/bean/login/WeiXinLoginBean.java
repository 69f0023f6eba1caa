/*
 * EventBus message holding one string, either a WeChat login code or a share result code.
 */
package com.mellelor.bean.login;

public class WeiXinLoginBean {

    public String code;
}
