// Forwarder: Universal-Image-Loader 1.9.5 QueueProcessingType under the obfuscated name the app calls.
package com.b.a.b.a;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public enum g {
    LIFO(QueueProcessingType.LIFO);

    public final QueueProcessingType real;

    g(QueueProcessingType real) {
        this.real = real;
    }
}
