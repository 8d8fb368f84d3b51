/*
 * Lets code outside the stream package turn a pending object member name into a value so that it
 * can be read as one. It needs the reader's package-private peeked field and doPeek, so it sits in
 * this package.
 */
package com.google.gson.stream;

import com.google.gson.internal.JsonReaderInternalAccess;
import com.google.gson.internal.bind.JsonTreeReader;

import java.io.IOException;

final class JsonReaderAccess extends JsonReaderInternalAccess {
  @Override
  public void promoteNameToValue(JsonReader reader) throws IOException {
    // Tree readers promote through their own method; only a stream reader has its buffered peek
    // code rewritten here.
    if (reader instanceof JsonTreeReader) {
      ((JsonTreeReader) reader).promoteNameToValue();
    } else {
      int p = reader.peeked;
      // Zero means no token is buffered yet.
      if (p == 0) {
        p = reader.doPeek();
      }
      // Each of the three accepted codes is swapped for its paired code. Any other buffered token
      // throws, and peek() is called only to build the message.
      if (p == 13) {
        reader.peeked = 9;
      } else if (p== 12) {
        reader.peeked = 8;
      } else if (p == 14) {
        reader.peeked = 10;
      } else {
        throw new IllegalStateException("Expected a name but was " + reader.peek() + reader.locationString());
      }
    }
  }
}
