// Forwarder: OkHttp 2.7.5 Call (its obfuscated name is never written in the app).
package com.d.a;

import java.io.IOException;

public class Call {
    final com.squareup.okhttp.Call real;

    Call(com.squareup.okhttp.Call real) {
        this.real = real;
    }

    public aq a() throws IOException {
        return new aq(real.execute());
    }
}
