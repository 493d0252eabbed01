/*
 * Drives a record-or-pick-audio-then-transcribe flow, publishing progress through the state
 * LiveData and the final text through translation. uploadFile first fetches a key from getKey.
 * upload then streams the audio to wav2txt with that key and, on code 1, stores pkeys and starts
 * checkRunnable. That runnable polls downf on the main-thread handler every second until a byte[]
 * result arrives or an error status ends it. The key and pKeys fields carry data between these
 * stages, so upload must follow a successful key fetch and polling must follow a successful
 * upload. record toggles the singleton AudioRecorder and, on stop, feeds the recorded WAV file
 * into the same upload path.
 */
package com.selmeno.tools.vioces.ui.viewmodel;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.selmeno.comms.http.FileEntity;
import com.selmeno.comms.http.HttpUtil;
import com.selmeno.comms.http.ResCallBack;
import com.selmeno.tools.vioces.Data;
import com.selmeno.tools.vioces.record.AudioFileUtil;
import com.selmeno.tools.vioces.record.AudioRecorder;
import com.selmeno.tools.vioces.utils.FileUtils;
import com.selmeno.tools.vioces.utils.log;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseUploadViewModel extends AndroidViewModel {

    /**
     * Observers of state receive one of these codes; this class only sets them and compares
     * against them, with no arithmetic on their values.
     */
    public static final int STATE_UPLOADING = 1;
    public static final int STATE_UPLOADED = 2;
    public static final int STATE_CHECKING = 3;
    public static final int STATE_FINISH = 9;
    public static final int STATE_ERROR = 0;
    public static final int STATE_RECORDING = 17;
    public static final int STATE_NOT_RECORDING = 34;
    public static final int STATE_RECORD_ERROR = 16;

    protected MutableLiveData<Integer> state = new MutableLiveData<>();
    protected MutableLiveData<String> translation = new MutableLiveData<>();
    /**
     * Key from getKey, sent with the upload and with every downf poll; upload cancels queued polls
     * before pKeys is replaced.
     */
    private String key = "";
    private String pKeys = "";
    /**
     * Base name of the current recording, set by startRecord and read by record when stopping;
     * null until this instance starts a recording.
     */
    private String fileName;

    public BaseUploadViewModel(Application application) {
        super(application);
    }

    public MutableLiveData<Integer> getState() {
        return state;
    }

    public MutableLiveData<String> getTranslation() {
        return translation;
    }


    /**
     * Sets UPLOADING and requests a key; the response bytes are decoded as UTF-8 JSON and its keys
     * field stored before upload runs. Any failure, including a response that is not a byte[] and
     * fails the cast, sets ERROR and skips the upload.
     */
    private void preUpload(final Uri uri) {
        state.setValue(STATE_UPLOADING);
        HttpUtil.get().post(Data.getApiUrl("getKey"), new ResCallBack() {
            @Override
            public void resData(Object resObj) {
                try {
                    String result = new String((byte[]) resObj, StandardCharsets.UTF_8);
                    JSONObject data = new JSONObject(result);
                    key = data.getString("keys");
                    upload(uri);
                } catch (Exception ex) {
                    state.setValue(STATE_ERROR);
                    log.d("get key error. " + ex.toString());
                    // The raw body is logged only when it really is a byte array, since the cast
                    // above may be what failed.
                    if (resObj instanceof byte[])
                        log.d("response:" + new String((byte[]) resObj, StandardCharsets.UTF_8));
                }
            }
        });
    }

    /**
     * Polls downf with keys, ptype 1 and pkeys. A JSONObject response is a status report: status 1
     * or 2 means still working, so the runnable re-posts itself after 1000 ms, and anything else
     * sets ERROR and stops polling. A byte[] response is the final result.
     */
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            HttpUtil.get().postGetByte(getApplication(), Data.getApiUrl("downf"), new ResCallBack() {
                @Override
                public void resData(Object resObj) {
                    try {
                        if (resObj instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) resObj;
                            log.d("data --->" + jsonObject.toString());
                            int code = jsonObject.getInt("status");
                            if (code == 1 || code == 2) {
                                //not finish.
                                state.setValue(STATE_CHECKING);
                                handler.postDelayed(checkRunnable, 1000);
                            } else {
                                //server error
                                state.setValue(STATE_ERROR);
                                log.d("error statue.code = " + code);
                            }
                        } else if (resObj instanceof byte[]) {
                            String result = new String((byte[]) resObj, StandardCharsets.UTF_8);
                            log.d("result", result);
                            // Joins the result array with newlines and no trailing newline, so
                            // ["a","b"] gives a, a newline, then b; an empty array gives an empty
                            // string.
                            JSONArray array = new JSONObject(result).getJSONArray("result");
                            StringBuilder buffer = new StringBuilder();
                            for (int i = 0; i < array.length(); i++) {
                                buffer.append(array.getString(i));
                                if (i < array.length() - 1)
                                    buffer.append("\n");
                            }
                            translation.setValue(buffer.toString());
                            state.setValue(STATE_FINISH);
                        }
                    } catch (Exception ex) {
                        state.setValue(STATE_ERROR);
                        log.d("final fail." + ex.toString());
                    }
                }
            }, "keys", key, "ptype", "1", "pkeys", pKeys);
        }
    };

    /**
     * Bound to the main looper, so checkRunnable and its re-posts run on the main thread;
     * stopUpload and onCleared remove it from here.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Opens the content URI, builds a FileEntity named after the file, and posts it together with
     * the stored key.
     */
    private void upload(final Uri uri) {
        try {
            InputStream is = getApplication().getContentResolver().openInputStream(uri);
            String filename = FileUtils.getFileRealNameFromUri(getApplication(), uri);
            FileEntity entity = new FileEntity();
            entity.mFileName = filename;
            // Strips the last extension only when the dot is not the first character: a.b.wav
            // gives a.b, while .wav keeps the whole name.
            if (filename.lastIndexOf('.') > 0) {
                entity.mName = filename.substring(0, filename.lastIndexOf('.'));
            } else {
                entity.mName = filename;
            }
            entity.setInput(is);
            // Drops any poll still queued from an earlier upload so it cannot run while pKeys is
            // about to be replaced.
            handler.removeCallbacks(checkRunnable);
            HttpUtil.get().postFile(getApplication(), Data.getApiUrl("wav2txt"), new ResCallBack() {
                @Override
                public void resData(Object resObj) {
                    state.setValue(STATE_UPLOADED);
                    try {
                        // Parsed via toString, unlike the byte[] handling in preUpload and
                        // checkRunnable; code 1 is the only success value.
                        String result = resObj.toString();
                        JSONObject data = new JSONObject(result);
                        int code = data.getInt("code");
                        if (code == 1) {
                            pKeys = data.getString("pkeys");
                            // Zero delay starts the first poll on the next pass of the main loop.
                            handler.postDelayed(checkRunnable, 0);
                        } else {
                            state.setValue(STATE_ERROR);
                            log.d("upload success,but result code = " + code);
                        }
                    } catch (Exception ex) {
                        state.setValue(STATE_ERROR);
                        log.d("fail to upload with response. " + ex.toString());
                    }
                }
            }, entity, "keys", key);
            state.setValue(STATE_UPLOADING);
        } catch (Exception ex) {
            // Failing to open the stream or resolve the file name sets ERROR without sending
            // anything.
            log.d("upload local audio fail." + ex.toString(), uri);
            state.setValue(STATE_ERROR);
        }
    }

    /**
     * Public entry point; the key fetch always runs before the upload.
     */
    public void uploadFile(Uri uri) {
        log.d("upload " + uri);
        preUpload(uri);
    }

    /**
     * Stops further polling only; nothing here touches a request already handed to HttpUtil.
     */
    public void stopUpload() {
        if (handler != null) {
            handler.removeCallbacks(checkRunnable);
        }
    }

    /**
     * Toggles recording: any recorder status other than STATUS_START starts a new recording,
     * otherwise it stops and uploads the WAV built from fileName. The upload is attempted even
     * when stopRecord reported an error, and skipped only if this instance never started a
     * recording.
     */
    public void record() {
        if (AudioRecorder.getInstance().getStatus() != AudioRecorder.Status.STATUS_START) {
            startRecord();
        } else {
            stopRecord();
            if (this.fileName != null) {
                File file;
                try {
                    file = new File(AudioFileUtil.getWavFileAbsolutePath(this.fileName));
                } catch (Exception ex) {
                    state.setValue(STATE_RECORD_ERROR);
                    return;
                }
                uploadFile(FileUtils.fileToUri(getApplication(), file));
            }

        }
    }

    private void startRecord() {
        try {
            // A fixed prefix plus the current millisecond time, so successive recordings get
            // different file names.
            fileName = "录音-" + System.currentTimeMillis();
            AudioRecorder.getInstance()
                    .createDefaultAudio(fileName);
            AudioRecorder.getInstance()
                    .startRecord(null);
            state.setValue(STATE_RECORDING);
        } catch (Exception ex) {
            state.setValue(STATE_RECORD_ERROR);
            log.d("启动录音时发生错误" + ex.toString());
        }
    }

    private void stopRecord() {
        // NOT_RECORDING is published first and replaced by RECORD_ERROR if stopping throws.
        state.setValue(STATE_NOT_RECORDING);
        try {
            AudioRecorder.getInstance().stopRecord();
        } catch (Exception ex) {
            state.setValue(STATE_RECORD_ERROR);
            log.d("停止录音时发生错误" + ex.toString());
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (state != null && state.getValue() != null && state.getValue() == STATE_RECORDING) {
            stopRecord();
        }
        if (handler != null) {
            handler.removeCallbacks(checkRunnable);
            handler.removeCallbacksAndMessages(null);
        }
        log.d("on clear");
    }
}
