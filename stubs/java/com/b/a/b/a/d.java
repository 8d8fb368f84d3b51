// Forwarder: Universal-Image-Loader 1.9.5 ImageScaleType under the obfuscated name the app calls.
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public enum d {
    EXACTLY_STRETCHED(ImageScaleType.EXACTLY_STRETCHED);

    public final ImageScaleType real;

    d(ImageScaleType real) {
        this.real = real;
    }
}
