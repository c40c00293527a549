package com.Garlevan.Royal.Studio.piclabphotoeditor.CommonDataUtils;

/**
 * Shared preference keys and request codes.
 */
public class Constants {
    /** Preference key read by CommonUtils.isDefaultFlagSet. */
    public static final String b = "flag_b";
    /** Preference key read by CommonUtils.isFlagSet. */
    public static final String c = "flag_c";
    /** Fits in 16 bits, as FragmentActivity requires of request codes. */
    public static final int STORAGE_PERMISSION_REQUEST = 101;
}
