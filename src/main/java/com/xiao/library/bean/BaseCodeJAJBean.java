package com.xiao.library.bean;

/**
 * The property server's envelope: besides code and msg, success tells whether the action asked
 * for (opening a door) was carried out.
 */
public class BaseCodeJAJBean extends BaseCodeBean {
    private boolean success;

    /**
     * Read separately from isCodeSuccess; a missing field reads false.
     */
    public boolean isSuccess() {
        return success;
    }
}
