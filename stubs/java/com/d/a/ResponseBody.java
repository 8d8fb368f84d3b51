// Forwarder: OkHttp 2.7.5 ResponseBody (its obfuscated name is never written in the app).
package com.d.a;

import java.io.IOException;
import java.io.InputStream;

public class ResponseBody {
    final com.squareup.okhttp.ResponseBody real;

    ResponseBody(com.squareup.okhttp.ResponseBody real) {
        this.real = real;
    }

    public long b() throws IOException {
        return real.contentLength();
    }

    public InputStream d() throws IOException {
        return real.byteStream();
    }

    public String f() throws IOException {
        return real.string();
    }
}
