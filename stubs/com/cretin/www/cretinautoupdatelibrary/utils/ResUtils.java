// Working replacement of the cretin AutoUpdate v2 ResUtils: strings from the context the updater was set up with.
package com.cretin.www.cretinautoupdatelibrary.utils;

public class ResUtils {

    public static String getString(int resId) {
        return AppUpdateUtils.getInstance().getContext().getString(resId);
    }
}
