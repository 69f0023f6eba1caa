package com.mellelor.bean.service

/**
 * Event posted after a memo is added, changed or deleted.
 */
class AddForgetDelBean
