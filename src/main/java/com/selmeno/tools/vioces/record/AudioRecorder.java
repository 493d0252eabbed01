/*
 * Single shared microphone recorder driven in three calls: createDefaultAudio builds an
 * AudioRecord and names the output, startRecord begins capture on a writer thread, and stopRecord
 * signals that thread through status, waits for it and frees the recorder. The writer reserves a
 * blank header, appends each PCM block, passes it to an optional listener, then fills the header
 * once the size is known. Status returns to STATUS_NO_READY after each stop, so createDefaultAudio
 * is needed before every recording.
 */
package com.selmeno.tools.vioces.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.selmeno.tools.vioces.utils.log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records 16 kHz mono 16-bit PCM from the microphone on a thread of its own, straight into a WAV
 * file named by createDefaultAudio.
 */
public class AudioRecorder {

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final int HEADER_SIZE = 44;

    public enum Status {
        STATUS_NO_READY, STATUS_READY, STATUS_START, STATUS_STOP
    }

    private static final AudioRecorder INSTANCE = new AudioRecorder();

    private AudioRecord audioRecord;
    private int bufferSize;
    private String fileName;
    private Thread recordThread;
    /**
     * Volatile because the writer thread polls it to know when to stop while stopRecord sets it on
     * the caller's thread.
     */
    private volatile Status status = Status.STATUS_NO_READY;

    public static AudioRecorder getInstance() {
        return INSTANCE;
    }

    public Status getStatus() {
        return status;
    }

    public void createDefaultAudio(String fileName) {
        // The smallest buffer the platform accepts for this format; the writer reads blocks of
        // this many bytes.
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
        this.fileName = fileName;
        status = Status.STATUS_READY;
    }

    /**
     * listener, when not null, also receives each block that is read.
     */
    public void startRecord(final RecordStreamListener listener) {
        if (status != Status.STATUS_READY) {
            throw new IllegalStateException("录音未初始化");
        }
        final String path = AudioFileUtil.getWavFileAbsolutePath(fileName);
        audioRecord.startRecording();
        status = Status.STATUS_START;
        recordThread = new Thread(() -> writeWav(path, listener), "AudioRecorder");
        recordThread.start();
    }

    /**
     * Returns once the WAV file is complete.
     */
    public void stopRecord() throws InterruptedException {
        if (status != Status.STATUS_START) {
            throw new IllegalStateException("没有在录音");
        }
        status = Status.STATUS_STOP;
        // Joining before stop and release lets the writer's last read return and the header be
        // written while the AudioRecord still exists.
        recordThread.join();
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        status = Status.STATUS_NO_READY;
    }

    private void writeWav(String path, RecordStreamListener listener) {
        byte[] buffer = new byte[bufferSize];
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            // Truncating drops any older, longer recording of the same name, so file.length()
            // later counts only this one's bytes.
            file.setLength(0);
            // The header is written last, when the size of the data is known.
            file.write(new byte[HEADER_SIZE]);
            while (status == Status.STATUS_START) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read > 0) {
                    file.write(buffer, 0, read);
                    if (listener != null) {
                        listener.recordOfByte(buffer, 0, read);
                    }
                }
            }
            file.seek(0);
            // The data size is the file length minus the 44-byte header; one second of sound gives
            // 32000.
            file.write(wavHeader((int) (file.length() - HEADER_SIZE)));
        } catch (IOException e) {
            log.d("录音写入失败", e);
        }
    }

    private static byte[] wavHeader(int dataSize) {
        // 16000 samples per second at 2 bytes per mono 16-bit sample make 32000 bytes per second;
        // the RIFF size is the 36 remaining header bytes plus the data, 32036 for one second, and
        // the block align is 2.
        int byteRate = SAMPLE_RATE * 2;
        return ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".getBytes()).putInt(36 + dataSize).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(byteRate).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(dataSize).array();
    }
}
