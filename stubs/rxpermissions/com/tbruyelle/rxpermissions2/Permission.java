package com.tbruyelle.rxpermissions2;

/**
 * Stand-in for RxPermissions' Permission (not served): the answer for one runtime permission.
 */
public class Permission {
    /**
     * No equals, hashCode or toString here, unlike the library's Permission.
     */
    public final String name;
    public final boolean granted;
    /**
     * True when denied but the system would still show the rationale, i.e. not denied for good.
     */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
