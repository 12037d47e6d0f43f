/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.gartaro.leqixin;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.gartaro.leqixin.permission.JPUSH_MESSAGE";
    }
}
