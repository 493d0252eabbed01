/*
 * A dialog fragment for writing a titled text entry and saving it to the app database, either as a
 * new row or as an update to a row passed in through setLines. The content field can be typed,
 * loaded from a plain-text file, or replaced by text that BaseUploadViewModel posts to its
 * translation LiveData; the view model also takes WAV uploads and recording requests. The view
 * model's state LiveData drives the progress bar and the record button's label and background.
 * File picker results return through onPickUp with the request code given to the picker. On
 * dismiss the binding and the edited row are cleared, so the next show starts in add mode with
 * empty fields.
 */
package com.selmeno.tools.vioces.dialog;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.selmeno.comms.ap.GzTbSdk;
import com.selmeno.comms.ap.ad.ShowInsAd;
import com.selmeno.tools.vioces.App;
import com.selmeno.tools.vioces.R;
import com.selmeno.tools.vioces.database.bean.Lines;
import com.selmeno.tools.vioces.databinding.DialogAddLinesBinding;
import com.selmeno.tools.vioces.ui.viewmodel.BaseUploadViewModel;
import com.selmeno.tools.vioces.utils.AndroidUtils;
import com.selmeno.tools.vioces.utils.FileUtils;
import com.selmeno.tools.vioces.utils.MyThreadPool;
import com.selmeno.tools.vioces.utils.log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 添加或编辑文案对话框
 */
public class AddLinesDialog extends DialogFragment implements View.OnClickListener, OnFilePickUp {

    /**
     * Request codes handed to FileUtils.pickFile and returned in onPickUp, where 0x10 selects the
     * text branch and 0x11 the audio branch; 0x12 tags each permission request made here, both for
     * file reads and for recording.
     */
    public static final int REQUEST_TEXT = 0x10;
    public static final int REQUEST_AUDIO = 0x11;
    public static final int REQUEST_STORAGE = 0x12;
    public static final int REQUEST_PERMISSION_RECORD = 0x100;

    /**
     * Created in onCreateView only when null and set back to null in onDismiss, so each show after
     * a dismiss inflates a fresh layout.
     */
    private DialogAddLinesBinding mBinding;
    private BaseUploadViewModel mViewModel;
    private ObjectAnimator animator;

    private AddLinesDialog.OnSaveCallback onSaveCallback;
    /**
     * Null means add mode; a row set through setLines switches the heading, pre-fills both inputs
     * and makes save update that row instead of inserting.
     */
    private Lines curLines;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL,R.style.dialog_add_lines);
        log.d("oncreate");

        // The view model is scoped to this fragment and built with the factory backed by the
        // application instance.
        if (mViewModel == null) {
            ViewModelProvider.AndroidViewModelFactory factory = new ViewModelProvider.AndroidViewModelFactory(App.getInstance());
            mViewModel = new ViewModelProvider(this, factory).get(BaseUploadViewModel.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mBinding == null) {
            mBinding = DialogAddLinesBinding.inflate(getLayoutInflater());
        }

        // setLines has to be called before this point for the edit heading and the pre-filled text
        // to appear.
        initView();
        initObserve();
        initAnimator();

        log.d("oncreateView");

        return mBinding.getRoot();
    }

    private void initView() {
        mBinding.addCancel.setOnClickListener(this);
        mBinding.addFinish.setOnClickListener(this);
        mBinding.importText.setOnClickListener(this);
        mBinding.importAudio.setOnClickListener(this);
        mBinding.record.setOnClickListener(this);

        if (curLines != null) {
            log.d(curLines);
            mBinding.inputLinesTitle.setText(curLines.getTitle());
            mBinding.inputLinesContent.setText(curLines.getContent());
            mBinding.addTitle.setText(R.string.edit_lines_title);
        } else {
            mBinding.addTitle.setText(R.string.add_lines_title);
        }
    }

    private void initObserve() {
        mViewModel.getState().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Only these states change the UI; any other value is ignored. An error and the
                // finish hide the progress bar, and a record error and a stop reset the record
                // button.
                switch (integer) {
                    case BaseUploadViewModel.STATE_ERROR:
                        showSnack("翻译失败");
                        mBinding.processBar.setVisibility(View.INVISIBLE);
                        break;
                    case BaseUploadViewModel.STATE_UPLOADING:
                        mBinding.processBar.setVisibility(View.VISIBLE);
                        break;
                    case BaseUploadViewModel.STATE_FINISH:
                        mBinding.processBar.setVisibility(View.INVISIBLE);
                        break;
                    case BaseUploadViewModel.STATE_RECORD_ERROR:
                        mBinding.record.setText(R.string.input_by_record);
                        mBinding.record.setBackgroundResource(R.drawable.selector_add);
                        showSnack("出现错误，录音失败");
                        break;
                    case BaseUploadViewModel.STATE_RECORDING:
                        mBinding.record.setText(R.string.stop_record);
                        mBinding.record.setBackgroundResource(R.drawable.shape_record_pressed);
                        break;
                    case BaseUploadViewModel.STATE_NOT_RECORDING:
                        mBinding.record.setText(R.string.input_by_record);
                        mBinding.record.setBackgroundResource(R.drawable.selector_add);
                        break;
                    default:
                        break;
                }
            }
        });
        // Text posted by the view model overwrites whatever the content box holds, including typed
        // text.
        mViewModel.getTranslation().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String data) {
                mBinding.inputLinesContent.setText(data);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mBinding.addCancel) {
            dismiss();
        } else if (v == mBinding.addFinish) {
            save();
        } else if (v == mBinding.importText) {
            pickUpFile("text/plain", REQUEST_TEXT);
        } else if (v == mBinding.importAudio) {
            pickUpFile("audio/x-wav", REQUEST_AUDIO);
        } else if (v == mBinding.record) {
            // A non-null result is used as the permissions to request under REQUEST_STORAGE;
            // recording starts only when the result is null for both storage write and audio
            // recording.
            String[] no = AndroidUtils.Permission.check(getActivity()
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
            if (no != null) {
                AndroidUtils.Permission.request(getActivity(), REQUEST_STORAGE, no);
            } else {
                mViewModel.record();
            }
        }
    }

    private void initAnimator() {
        // Shake keyframes in pixels: the field swings 35 each way, then 25, 14 and 6 each way, and
        // returns to 0, all within 300 ms.
        animator = ObjectAnimator.ofFloat(mBinding.inputLinesTitle, "translationX", 0, 35, -35, 25, -25, 14, -14, 6, -6, 0);
        animator.setDuration(300);
    }

    private void pickUpFile(String type, int request) {
        // Only read access is checked; the MIME type sets the picker filter and the request code
        // comes back in onPickUp.
        String[] no = AndroidUtils.Permission.check(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (no != null) {
            AndroidUtils.Permission.request(getActivity(), REQUEST_STORAGE, no);
        } else {
            FileUtils.pickFile(getActivity(), type, request);
        }
    }

    /**
     * Returns this so the call can be chained before showing; the same object is kept and save
     * later changes its title and content.
     */
    public AddLinesDialog setLines(Lines lines) {
        curLines = lines;
        return this;
    }

    private void saveAd() {
        try {
            // An exception thrown by the ad call is caught and ignored so that the save which
            // follows still runs.
            if (GzTbSdk.instance().isad()) new ShowInsAd().star(getActivity(), GzTbSdk.instance().gother("ins_code"), 300, 300);
        } catch (Exception e) {
        }
    }

    private void save() {
        final String title = mBinding.inputLinesTitle.getText().toString().trim();
        final String content = mBinding.inputLinesContent.getText().toString().trim();
        // Fields are checked after trimming, so a title of three spaces counts as empty; the title
        // is checked first, only the first empty field shakes, and the dialog stays open.
        if (TextUtils.isEmpty(title)) {
            animator.setTarget(mBinding.inputLinesTitle);
            animator.start();
        } else if (TextUtils.isEmpty(content)) {
            animator.setTarget(mBinding.inputLinesContent);
            animator.start();
        } else {
            saveAd();
            if (curLines == null) {
                // The current time in milliseconds becomes the new row id and is the id reported
                // to the callback with edit false.
                final long id = System.currentTimeMillis();
                final Lines lines = new Lines(id, title, content);
                MyThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        App.getInstance().getDatabase().linesDao().insert(lines);
                        // The callback runs inside the queued task after the insert call returns,
                        // and is skipped if release has already cleared it.
                        if (onSaveCallback != null) {
                            onSaveCallback.onSave(id, false);
                        }
                    }
                });
            } else {
                // The row, title and content are captured as finals before this task is queued.
                final Lines lines = curLines;
                MyThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        lines.setTitle(title);
                        lines.setContent(content);
                        App.getInstance().getDatabase().linesDao().update(lines);
                        if (onSaveCallback != null) {
                            onSaveCallback.onSave(lines.getId(), true);
                        }
                    }
                });
            }
            // Dismissing right after queueing triggers onDismiss, which nulls curLines and
            // mBinding; the queued tasks read only their captured finals, so they do not depend on
            // those fields.
            dismiss();
        }
    }

    public void setOnSaveCallback(AddLinesDialog.OnSaveCallback onSaveCallback) {
        this.onSaveCallback = onSaveCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // getContext is null once detached; the keyboard is hidden with the title field's window
        // token before the binding is dropped below.
        if (getContext() != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                log.d("hide");
                imm.hideSoftInputFromWindow(mBinding.inputLinesTitle.getWindowToken(), 0);
            }
        }
        // Inputs are cleared through mBinding, so these steps must come before it is set to null;
        // resetting curLines returns the next show to add mode.
        mBinding.inputLinesContent.setText(null);
        mBinding.inputLinesTitle.setText(null);
        animator.cancel();
        mBinding = null;
        curLines = null;
    }

    @Override
    public void onPickUp(int request, Uri file) {
        // A null Uri is reported as a failed import; a request code other than the two import
        // codes is ignored.
        if (file == null) {
            showSnack("导入文件失败");
        } else {
            log.d("upload " + file + "," + request);
            if (request == REQUEST_TEXT) {
                handleTextFile(file);
            } else if (request == REQUEST_AUDIO) {
                // Progress then shows through the state observer, and any text the view model
                // posts to translation lands in the content field.
                mViewModel.uploadFile(file);
            }
        }
    }

    private void handleTextFile(Uri uri) {
        // Returns when detached, since the content resolver comes from the context.
        if (getContext() == null) return;
        // The whole file is read, then decoded with the platform default charset. On failure the
        // trace is printed and the content is left unchanged. The stream is closed either way.
        try (InputStream is = getContext().getContentResolver().openInputStream(uri)) {
            // collect all bytes first so multi-byte characters are not split between reads
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // A 4 KiB buffer: a 10,000-byte file is read, for example, as 4096, 4096 and 1808
            // bytes, each chunk appended in order.
            byte[] bytes = new byte[1024 * 4];
            int len;
            while ((len = is.read(bytes)) != -1) {
                outputStream.write(bytes, 0, len);
            }
            mBinding.inputLinesContent.setText(new String(outputStream.toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSnack(String info) {
        // Needs a live binding, since the snackbar is anchored to the dialog's root view.
        Snackbar.make(mBinding.getRoot(), info, Snackbar.LENGTH_SHORT).show();
    }

    public void release() {
        // Clears the host callback; a queued save checks the field when its task runs, so a save
        // that finishes afterwards reports to no one.
        onSaveCallback = null;
    }

    /**
     * id is the inserted row's timestamp id or the edited row's id; edit is true only for an
     * update.
     */
    public interface OnSaveCallback {
        void onSave(long id,boolean edit);
    }
}
