// Forwarder: OkHttp 2.7.5 MediaType under the obfuscated name the app calls.
package com.d.a;

import com.squareup.okhttp.MediaType;

public class ad {
    final MediaType real;

    ad(MediaType real) {
        this.real = real;
    }

    public static ad a(String type) {
        MediaType real = MediaType.parse(type);
        return real == null ? null : new ad(real);
    }
}
