package com.mellelor.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether WeChat is installed, and whether an ID card number is well formed.
 */
public class Util {

    public static boolean isWeixinAvilible(Context context) {
        try {
            // Throws NameNotFoundException when the package is not installed, which is the "no"
            // answer.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 15 digits, or 17 digits and the check character (0-9 or X) that their weighted sum gives.
     */
    public static boolean personIdValidation(String id) {
        if (id == null) return false;
        // A 15-digit number passes without any check, since it has no check character.
        if (id.matches("\\d{15}")) return true;
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        // The remainder picks the expected check character, so remainder 2 expects X; a lower-case
        // x is also accepted.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
