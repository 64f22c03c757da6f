// Stand-in for Tencent MMKV's MMKVLogLevel (the real MMKV loads a native library that cannot run on a JVM).
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
