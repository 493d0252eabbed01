/*
 * Robolectric test of the add-lines dialog's text import: with the main screen opened through the
 * consent panel, it taps the import button once without and once with storage permission, then
 * feeds back a picked file and reads the content field.
 */
package com.selmeno.tools.vioces.dialog;

import static com.selmeno.tools.vioces.AppDriver.openAddDialog;
import static com.selmeno.tools.vioces.AppDriver.openMain;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.selmeno.tools.vioces.R;
import com.selmeno.tools.vioces.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class AddLinesDialogTest {

    @Test
    public void importTextAsksForStorageThenPicksATextFileWhoseTextFillsTheContent() throws Exception {
        MainActivity main = openMain();
        Dialog dialog = openAddDialog(main);

        dialog.findViewById(R.id.import_text).performClick();
        // Activity.requestPermissions goes through startActivityForResult, so the permission
        // request shows up there carrying REQUEST_STORAGE.
        assertEquals(AddLinesDialog.REQUEST_STORAGE, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);

        // With the permission granted, the same tap skips the request and opens the document
        // picker instead.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.import_text).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        assertEquals("text/plain", picker.intent.getType());
        assertEquals(AddLinesDialog.REQUEST_TEXT, picker.requestCode);

        // Chinese and Latin lines joined by newlines check that the file is read as UTF-8 and its
        // line breaks are kept.
        String text = "第一行台词\n第二行台词\nthird line";
        File file = new File(main.getCacheDir(), "lines.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        // The result goes to the activity, and the dialog's content field must then hold the
        // file's text unchanged.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(text, ((EditText) dialog.findViewById(R.id.input_lines_content)).getText().toString());
    }
}
