/* Stand-in for the Baidu TTS SDK (speech engine, not served by any registry): synthesis modes. */
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE,
    OFFLINE,
    MIX
}
