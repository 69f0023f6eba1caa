package com.mellelor.ui.service

/**
 * The service page as MainActivity holds it: the back key is its own only while it has a step to
 * go back through, and the page has none, so back always goes to MainActivity.
 */
class ServiceNewFragment : ServiceFragment() {
    /**
     * Always false, so MainActivity handles back itself.
     */
    fun booleanBack(): Boolean = false

    /**
     * Nothing to undo, since booleanBack never reports a step.
     */
    fun goBack() {
    }
}
