// Stand-in for a type of the obfuscated JSON library that com/google/a/d/b.java compiles against (no JSON parser here).
package com.google.a.b.a;

import com.google.a.d.JsonReader;

import java.io.IOException;

public class JsonTreeReader extends JsonReader {
    public void promoteNameToValue() throws IOException {
        throw new IOException("no JSON tree here");
    }
}
