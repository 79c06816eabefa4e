/*
 * Wraps the platform text-to-speech engine for one context. initTTS must run before startAuto or
 * onStop, since both use the engine it creates and the field stays null until then. The engine
 * reports readiness later through onInit. onStop stops playback and releases the engine, so
 * speaking again needs a new initTTS.
 */
package com.beldalin.th.common.jpush;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.Toast;

import java.util.Locale;

/**
 * Description:android自带语音封装类
 */
public class LocalSpeekUtil {

    private Context context;
    private TextToSpeech textToSpeech = null;
    public LocalSpeekUtil(Context context) {
        this.context = context;
    }

    /**
     * 初始化
     */
    public void initTTS() {
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == textToSpeech.SUCCESS) {
                    //设置音调
                    textToSpeech.setPitch(1.0f);
                    // 设置语速
                    textToSpeech.setSpeechRate(1.0f);

                    // Both languages are set in turn, so the later Chinese call is the one that
                    // takes effect when it succeeds; the two results only feed the log line.
                    int result = textToSpeech.setLanguage(Locale.US);
                    int result2 = textToSpeech.setLanguage(Locale.SIMPLIFIED_CHINESE);
                    boolean support = (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED);
                    boolean supportCN = (result2 == TextToSpeech.LANG_MISSING_DATA || result2 == TextToSpeech.LANG_NOT_SUPPORTED);
                    Log.i("zhh_tts", "US支持否？--》" + support + "\nzh-CN支持否》--》" + supportCN);
                } else {
                    Toast.makeText(context, "数据丢失或不支持", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 开始播放
     *
     * @param Text 要播放的文字
     */
    public void startAuto(String Text) {
        //设置音调
        textToSpeech.setPitch(1.0f);
        // 设置语速
        textToSpeech.setSpeechRate(0.3f);
        // QUEUE_FLUSH drops any speech still queued, so each call cuts off the previous one; rate
        // 0.3 is slower than the 1.0 set at init.
        textToSpeech.speak(Text, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * 页面销毁时，关闭语音功能
     */
    public void onStop() {
        textToSpeech.stop();
        textToSpeech.shutdown();

    }
}
