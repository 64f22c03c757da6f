// Stand-in for OkGo's CacheMode (see com.lzy.okgo.OkGo): the stand-in caches nothing.
package com.lzy.okgo.cache;

public enum CacheMode {
    /**
     * This is the only mode here; OkGo's modes that read a cache are absent.
     */
    NO_CACHE
}
