// Forwarder: OkHttp 2.7.5 Headers under the obfuscated name the app calls.
package com.d.a;

import com.squareup.okhttp.Headers;

public class y {
    final Headers real;

    y(Headers real) {
        this.real = real;
    }

    public static y a(String... namesAndValues) {
        return new y(Headers.of(namesAndValues));
    }
}
