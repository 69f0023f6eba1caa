package com.mellelor.bean.home

/**
 * Event that asks the main screen to switch tab (code 0 or 100012) or a list to reload (10001).
 */
class HomeIndex {
    var code: Int = 0
    /**
     * The tab position to switch to when code asks for a tab switch; it is 0 if never set.
     */
    var index: Int = 0
}
