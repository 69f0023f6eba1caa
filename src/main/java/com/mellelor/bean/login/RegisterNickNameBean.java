/*
 * Empty BaseBean subclass that adds no fields or behaviour of its own.
 */
package com.mellelor.bean.login;

import com.xiao.library.bean.BaseBean;

public class RegisterNickNameBean extends BaseBean {
}
