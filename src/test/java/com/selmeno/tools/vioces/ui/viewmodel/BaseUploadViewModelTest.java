/*
 * Checks the add dialog's speech-to-text path against a local HTTP server: importing a wav file,
 * recording through a shadowed microphone, and four failure cases. serve points the vioces.server
 * system property at the server under test, and stopServer stops it and restores the earlier value
 * after each test. Successful results are compared with what pocketsphinx_continuous prints for
 * the same file. progress reports the visibility of the dialog's progress bar, which should show
 * during an upload and hide when it ends. openDialog gives each test a fresh main screen and add
 * dialog.
 */
package com.selmeno.tools.vioces.ui.viewmodel;

import static com.selmeno.tools.vioces.AppDriver.openAddDialog;
import static com.selmeno.tools.vioces.AppDriver.openMain;
import static com.selmeno.tools.vioces.AppDriver.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.selmeno.tools.vioces.R;
import com.selmeno.tools.vioces.dialog.AddLinesDialog;
import com.selmeno.tools.vioces.record.AudioFileUtil;
import com.selmeno.tools.vioces.ui.MainActivity;
import com.selmeno.tools.vioces.utils.FileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import server.SttServer;

@RunWith(RobolectricTestRunner.class)
public class BaseUploadViewModelTest {

    /**
     * The value in force before the test, put back afterwards.
     */
    private final String address = System.getProperty("vioces.server");
    private HttpServer server;
    private MainActivity main;
    private Dialog dialog;

    @Before
    public void openDialog() throws Exception {
        // FileProvider keeps its roots for the process; each test here has new folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // Reflection reaches FileProvider's private static cache; clearing it makes roots be
        // resolved again on next use.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        main = openMain();
        dialog = openAddDialog(main);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
        System.setProperty("vioces.server", address);
    }

    private void serve(HttpServer started) {
        server = started;
        // Servers bound to port 0 get a free port, so the real one is read back from the server's
        // address.
        System.setProperty("vioces.server", "http://127.0.0.1:" + started.getAddress().getPort());
    }

    /**
     * The speech fixture, copied where the app's FileProvider shares it.
     */
    private static File speech() throws Exception {
        // The path comes from AudioFileUtil, so the fixture lands where the app's FileProvider can
        // share it.
        File wav = new File(AudioFileUtil.getWavFileAbsolutePath("speech"));
        try (InputStream in = BaseUploadViewModelTest.class.getResourceAsStream("/speech.wav")) {
            // REPLACE_EXISTING lets repeated calls within a test overwrite the earlier copy.
            Files.copy(in, wav.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return wav;
    }

    /**
     * What pocketsphinx itself recognises in the file, a line per utterance.
     */
    private static String recognised(File wav) throws Exception {
        // Runs the external recogniser on the file, discarding its stderr; the binary must be on
        // the PATH.
        Process sphinx = new ProcessBuilder("pocketsphinx_continuous", "-infile", wav.getPath())
                .redirectError(new File("/dev/null")).start();
        StringBuilder lines = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(sphinx.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // Lines are trimmed and joined with single line breaks and no trailing one, the
                // form compared with the dialog's content.
                lines.append(lines.length() == 0 ? "" : "\n").append(line.trim());
            }
        }
        return lines.toString();
    }

    private String content() {
        return ((TextView) dialog.findViewById(R.id.input_lines_content)).getText().toString();
    }

    private int progress() {
        return dialog.findViewById(R.id.process_bar).getVisibility();
    }

    private void pickAudio(File wav) {
        // Importing is only possible once READ_EXTERNAL_STORAGE is granted.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.import_audio).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("audio/x-wav", picker.intent.getType());
        assertEquals(AddLinesDialog.REQUEST_AUDIO, picker.requestCode);
        // Delivers the file back as a content Uri under the picker's request code, standing in for
        // the user's choice.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(FileUtils.fileToUri(main, wav)));
    }

    /**
     * Depth-first search of the view tree for any TextView whose text equals text exactly.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void importedAudioComesBackAsTheLinesTheServerRecognised() throws Exception {
        // SttServer listens on a free port and is handed a temporary file.
        serve(SttServer.start(0, File.createTempFile("feedback", ".txt")));
        File wav = speech();
        pickAudio(wav);
        // The bar is visible right after the pick, before any result arrives.
        assertEquals(View.VISIBLE, progress());
        waitUntil(() -> !content().isEmpty());
        assertEquals(recognised(wav), content());
        assertEquals(View.INVISIBLE, progress());
    }

    @Test
    public void recordingTakesTheMicrophoneIntoAWavThatComesBackAsText() throws Exception {
        serve(SttServer.start(0, File.createTempFile("feedback", ".txt")));
        TextView record = dialog.findViewById(R.id.record);
        record.performClick();
        // Without permissions the first click only requests both of them and leaves the label
        // unchanged.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertEquals("录音输入", record.getText().toString());

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        File wav = speech();
        // Drops the first 44 bytes and keeps the rest as the samples the microphone will deliver.
        byte[] pcm = Arrays.copyOfRange(Files.readAllBytes(wav.toPath()), 44, (int) wav.length());
        AtomicInteger fed = new AtomicInteger();
        ShadowAudioRecord.setSourceProvider(audioRecord -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Each read hands over up to size bytes from where the previous read stopped; once
                // all bytes are fed it returns 0.
                int count = Math.min(size, pcm.length - fed.get());
                System.arraycopy(pcm, fed.get(), data, offset, count);
                fed.addAndGet(count);
                return count;
            }
        });
        record.performClick();
        assertEquals("停止录音", record.getText().toString());
        // Recording stops only after the whole clip has been read, so the recorded wav holds the
        // same audio as the fixture.
        waitUntil(() -> fed.get() == pcm.length);
        record.performClick();
        assertEquals("录音输入", record.getText().toString());
        waitUntil(() -> !content().isEmpty());
        // The text must equal what pocketsphinx recognises in the original file.
        assertEquals(recognised(wav), content());
    }

    @Test
    public void aRefusedOrUnreadableUploadAFailedJobOrNoServerShowTheFailureAndHideTheBar() throws Exception {
        // A one-element array lets the handler's lambda see the upload answer change between
        // rounds.
        String[] upload = {"{\"code\": 0}"};
        HttpServer scripted = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        scripted.createContext("/pdftools/", exchange -> {
            String call = exchange.getRequestURI().getPath();
            exchange.getRequestBody().readAllBytes();
            // getKey answers with a key, wav2txt with the scripted answer, and every other path
            // with status 3.
            String answer = call.endsWith("getKey") ? "{\"keys\": \"k\"}" : call.endsWith("wav2txt") ? upload[0] : "{\"status\": 3}";
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // answer.length() equals the UTF-8 byte count here because every answer is plain
            // ASCII.
            exchange.sendResponseHeaders(200, answer.length());
            exchange.getResponseBody().write(answer.getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        scripted.start();
        serve(scripted);
        File wav = speech();
        View window = dialog.getWindow().getDecorView();
        // Round 0 answers the upload with code 0, round 1 with a body that is not JSON, round 2
        // with code 1 so the next poll gets status 3, and round 3 has no server.
        for (int round = 0; round < 4; round++) {
            if (round == 1) {
                upload[0] = "busy";
            } else if (round == 2) {
                upload[0] = "{\"code\": 1, \"pkeys\": \"p\"}";
            } else if (round == 3) {
                scripted.stop(0);
            }
            pickAudio(wav);
            // Each round must show the failure text and hide the bar; waiting for the text to
            // vanish stops the next round from matching the old message.
            waitUntil(() -> shows(window, "翻译失败") && progress() == View.INVISIBLE);
            waitUntil(() -> !shows(window, "翻译失败"));
            // A failed round leaves the content field empty.
            assertEquals("", content());
        }
    }
}
