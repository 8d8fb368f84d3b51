// Stand-in for a type of the obfuscated JSON library that com/google/a/d/b.java compiles against (no JSON parser here).
package com.google.a.b;

import com.google.a.d.JsonReader;

import java.io.IOException;

public abstract class JsonReaderInternalAccess {
    public abstract void promoteNameToValue(JsonReader reader) throws IOException;
}
