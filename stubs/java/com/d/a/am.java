// Forwarder: OkHttp 2.7.5 RequestBody under the obfuscated name the app calls.
package com.d.a;

import com.squareup.okhttp.RequestBody;

import java.io.File;

public class am {
    final RequestBody real;

    am(RequestBody real) {
        this.real = real;
    }

    public static am a(ad type, String content) {
        return new am(RequestBody.create(type == null ? null : type.real, content));
    }

    public static am a(ad type, File file) {
        return new am(RequestBody.create(type == null ? null : type.real, file));
    }
}
