// Forwarder: OkHttp 2.7.5 Response under the obfuscated name the app calls.
package com.d.a;

import com.squareup.okhttp.Response;

public class aq {
    final Response real;

    aq(Response real) {
        this.real = real;
    }

    public int c() {
        return real.code();
    }

    public boolean d() {
        return real.isSuccessful();
    }

    public String e() {
        return real.message();
    }

    public ResponseBody h() {
        return new ResponseBody(real.body());
    }
}
