// Forwarder: OkHttp 2.7.5 Request and Request.Builder under the obfuscated names the app calls.
package com.d.a;

import com.squareup.okhttp.Request;

public class ak {
    final Request real;

    ak(Request real) {
        this.real = real;
    }

    public static class a_2 {
        final Request.Builder real = new Request.Builder();

        public a_2 a(String url) {
            real.url(url);
            return this;
        }

        public a_2 a(am body) {
            real.post(body.real);
            return this;
        }

        public ak a() {
            return new ak(real.build());
        }
    }
}
