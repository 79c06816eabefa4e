/*
 * Wraps one text-to-speech SpeechSynthesizer engine behind a lazily created singleton. init must
 * run before speak, pause, resume or stop, because they use the engine field it sets. init first
 * copies the text and speech model files from assets to a folder on external storage when they are
 * absent. It then points the engine at those files, sets credentials, speaker and mix mode, and
 * starts it in online mode. The engine's callbacks come back to this object and are only logged,
 * and release frees the engine.
 */
package com.beldalin.th.common.Baiduspeech;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.beldalin.th.common.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BDTTSUtils implements SpeechSynthesizerListener {

    private static final String TAG = "BDTTSUtils";
    // =========百度合成语音配置========= //
    private static final String APPID = "YOUR_APP_ID";
    private static final String APIKEY = "YOUR_API_KEY";
    private static final String SECRETKEY = "YOUR_SECRET_KEY";
    private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
    private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
    /**
     * Computed once when the class loads; the trailing slash lets the model file names be appended
     * directly.
     */
    private static final String SAMPLE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/baiduTTS/";
    // ================================== //

    private static volatile BDTTSUtils instance = null;

    private BDTTSUtils() {
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * volatile field makes the finished object visible to other threads.
     */
    public static BDTTSUtils getInstance() {
        if (instance == null) {
            synchronized (BDTTSUtils.class) {
                if (instance == null) {
                    instance = new BDTTSUtils();
                }
            }
        }
        return instance;
    }

    // ================== 初始化参数设置开始 ==========================

    private SpeechSynthesizer mSpeechSynthesizer;

    public void init() {
        Context context = MyApplication.getInstance();
        // 将assets中的模型文件复制到SD卡
        File file = new File(SAMPLE_DIR);
        if (!file.exists()) {
            file.mkdirs();

        }
        File txtMode = new File(SAMPLE_DIR + TEXT_MODEL_NAME);
        // A model file is copied only when absent, so an existing file at that path is reused as
        // is; a failed copy deletes its partial file, so the next init tries again.
        if (!txtMode.exists()) {
            copyAssetsFile2SDCard(context, TEXT_MODEL_NAME, SAMPLE_DIR + TEXT_MODEL_NAME);
        }
        File spMode = new File(SAMPLE_DIR + SPEECH_FEMALE_MODEL_NAME);
        if (!spMode.exists()) {
            copyAssetsFile2SDCard(context, SPEECH_FEMALE_MODEL_NAME, SAMPLE_DIR + SPEECH_FEMALE_MODEL_NAME);
        }

        // 1. 获取实例
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        // The engine gets the application context, not an Activity, so the singleton does not hold
        // a screen alive.
        mSpeechSynthesizer.setContext(context);

        // 2. 设置listener
        mSpeechSynthesizer.setSpeechSynthesizerListener(this);

        // 3. 设置appId，appKey.secretKey
        mSpeechSynthesizer.setApiKey(APIKEY, SECRETKEY);
        mSpeechSynthesizer.setAppId(APPID);

        // 4. 设置模型文件
        // 文本模型文件路径
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, SAMPLE_DIR + TEXT_MODEL_NAME);
        // 声学模型文件路径
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, SAMPLE_DIR + SPEECH_FEMALE_MODEL_NAME);

        // 5. 设置发音人及合成模式
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        // Speaker "0" and the default mix mode are set before initTts, which reads the parameters
        // set so far.
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        // 6. 初始化
        mSpeechSynthesizer.initTts(TtsMode.ONLINE);
    }

    /**
     * 释放合成引擎资源。
     */
    public void release() {
        // The field is null only when init never ran, so release is a no-op then.
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.release();
        }
    }

    /**
     * 合成并播放文本。
     */
    public void speak(String msg) {
        // A negative return is an error code and is logged; zero or more is not checked further.
        int result = mSpeechSynthesizer.speak(msg);
        if (result < 0) {
            Log.e(TAG, "error,please look up error code = " + result + " in doc or URL:http://yuyin.baidu.com/docs/tts/122 ");
        }

    }

    /**
     * 暂停播放。
     */
    public void pause() {
        mSpeechSynthesizer.pause();
    }

    /**
     * 继续播放。
     */
    public void resume() {
        mSpeechSynthesizer.resume();
    }

    /**
     * 停止播放与合成。
     */
    public void stop() {
        mSpeechSynthesizer.stop();
    }

    // ================== 初始化参数设置完毕 ==========================

    // ==============mSpeechSynthesizerListener回调================
    @Override
    public void onSynthesizeStart(String s) {
        Log.d(TAG, "合成开始:" + s);
    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
        Log.d(TAG, "合成内容到达:" + s);
    }

    @Override
    public void onSynthesizeFinish(String s) {
        Log.d(TAG, "暂停播放:" + s);
    }

    @Override
    public void onSpeechStart(String s) {
        Log.d(TAG, "开始播放:" + s);
    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {
        Log.d(TAG, "缓冲 : " + i);
    }

    @Override
    public void onSpeechFinish(String s) {
        Log.d(TAG, "播放完成:" + s);
    }

    @Override
    public void onError(String s, SpeechError speechError) {
        // Errors are only logged here, with the utterance id, description, code and full text, and
        // nothing is retried.
        Log.d(TAG, "播放出错1:" + s);
        Log.d(TAG, "播放出错2:" + speechError.description);
        Log.d(TAG, "播放出错3:" + speechError.code);
        Log.d(TAG, "播放出错4:" + speechError.toString());
    }

    /**
     * 将assets中的资源文件拷贝到SD卡
     */
    public static void copyAssetsFile2SDCard(Context context, String assetsFileName, String localFileFullName) {
        // Both streams start null, so the finally block closes only what was actually opened.
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            inputStream = context.getAssets().open(assetsFileName);
            File localFile = new File(localFileFullName);
            fileOutputStream = new FileOutputStream(localFile);

            byte[] buffer = new byte[1024];
            int byteCount = 0;
            // read returns -1 at the end, and only byteCount bytes are written because the last
            // chunk may be short; a 2500-byte asset is written as 1024, 1024 and 452 bytes.
            while ((byteCount = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, byteCount);
            }
            fileOutputStream.flush();

            inputStream.close();
            fileOutputStream.close();

        } catch (IOException e) {
            Log.e(TAG, "copyAssetsFile2SDCard: " + e.toString());
            // On any read or write failure the partly written target is deleted, so a later
            // existence check does not mistake it for a complete model file.
            new File(localFileFullName).delete();
        } finally {
            try {
                // Closes again here, which covers the case where an exception skipped the closes
                // inside try; close errors are swallowed.
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignored) {
            }
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException ignored) {
            }
        }

    }

}
