// Forwarder: OkHttp 2.7.5 FormEncodingBuilder under the obfuscated name the app calls.
package com.d.a;

import com.squareup.okhttp.FormEncodingBuilder;

public class w {
    final FormEncodingBuilder real = new FormEncodingBuilder();

    public w a(String name, String value) {
        real.add(name, value);
        return this;
    }

    public am a() {
        return new am(real.build());
    }
}
