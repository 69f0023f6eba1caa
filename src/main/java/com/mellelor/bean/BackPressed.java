package com.mellelor.bean;

/**
 * 页面返回，总线
 */
public class BackPressed {
}
