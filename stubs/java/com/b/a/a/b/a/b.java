// Forwarder: Universal-Image-Loader 1.9.5 LruMemoryCache under the obfuscated name the app calls.
package com.b.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;

public class b extends LruMemoryCache {
    public b(int maxSize) {
        super(maxSize);
    }
}
