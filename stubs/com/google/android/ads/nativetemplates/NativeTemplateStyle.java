// Stand-in for the native ad templates' style (defaults only).
package com.google.android.ads.nativetemplates;

public final class NativeTemplateStyle {
    private NativeTemplateStyle() {}

    /**
     * The template library's builder also has color and typeface setters, which this builder
     * lacks.
     */
    public static final class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
