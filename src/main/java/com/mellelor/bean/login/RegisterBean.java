package com.mellelor.bean.login;

import com.xiao.library.bean.BaseBean;

/**
 * @Describe:验证码
 */
public class RegisterBean extends BaseBean {
}
