package com.google.android.ads.nativetemplates;

/**
 * Stand-in for the native-ads templates' style (not served here).
 */
public class NativeTemplateStyle {

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
