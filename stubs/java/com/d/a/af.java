// Forwarder: OkHttp 2.7.5 OkHttpClient under the obfuscated name the app calls.
package com.d.a;

import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class af {
    final OkHttpClient real = new OkHttpClient();

    public void a(long timeout, TimeUnit unit) {
        real.setConnectTimeout(timeout, unit);
    }

    public void b(long timeout, TimeUnit unit) {
        real.setReadTimeout(timeout, unit);
    }

    public void c(long timeout, TimeUnit unit) {
        real.setWriteTimeout(timeout, unit);
    }

    public Call a(ak request) {
        return new Call(real.newCall(request.real));
    }
}
