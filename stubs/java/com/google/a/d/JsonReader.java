// Stand-in for a type of the obfuscated JSON library that com/google/a/d/b.java compiles against (no JSON parser here).
package com.google.a.d;

import java.io.IOException;

public class JsonReader {
    int peeked;

    int doPeek() throws IOException {
        throw new IOException("no JSON input here");
    }

    public Object peek() throws IOException {
        return doPeek();
    }

    String locationString() {
        return "";
    }
}
