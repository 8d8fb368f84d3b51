// Forwarder: OkHttp 2.7.5 MultipartBuilder under the obfuscated name the app calls.
package com.d.a;

import com.squareup.okhttp.MultipartBuilder;

public class ae {
    public static final ad e = new ad(MultipartBuilder.FORM);

    final MultipartBuilder real = new MultipartBuilder();

    public ae a(ad type) {
        real.type(type.real);
        return this;
    }

    public ae a(y headers, am body) {
        real.addPart(headers.real, body.real);
        return this;
    }

    public am a() {
        return new am(real.build());
    }
}
