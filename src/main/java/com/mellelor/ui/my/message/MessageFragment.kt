package com.mellelor.ui.my.message

/**
 * The message screen under the name the "my" page opens it by (as an activity).
 */
typealias MessageFragment = MessageActivity
