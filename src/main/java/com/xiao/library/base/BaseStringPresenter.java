/*
 * Declares an empty public class with no fields or methods.
 */
package com.xiao.library.base;

public class BaseStringPresenter {

}
