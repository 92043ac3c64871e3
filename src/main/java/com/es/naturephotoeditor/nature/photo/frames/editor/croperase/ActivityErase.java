/*
 * Runs a cut-out editing screen: it wires toolbar layouts, seek bars and background buttons to an
 * EraseView, switches that view between numbered modes, and handles undo, redo, AI background
 * removal and saving. onCreate binds every view and posts an EraseViewSetup to mainLayout; onClick
 * acts only once eraseView is non-null and otherwise shows a toast. Static fields carry bitmaps
 * and editFlag between screens: resultBitmap is the input to the segmentation analyzer and
 * receives the trimmed output of save. Saving either finishes with RESULT_OK or writes a cache
 * file and opens ActivityEdit with request code 1025, whose OK result closes this screen too.
 */
package com.es.naturephotoeditor.nature.photo.frames.editor.croperase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import com.es.naturephotoeditor.nature.photo.frames.editor.R;
import com.es.naturephotoeditor.nature.photo.frames.editor.activity.ActivityEdit;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;

import unnamed.AnalysisTaskImpl;
import unnamed.BlackBgListener;
import unnamed.DialogFactory;
import unnamed.EraseView;
import unnamed.EraseViewSetup;
import unnamed.FailureListenerEntry;
import unnamed.ImageUtils;
import unnamed.MultiTouchListener;
import unnamed.OffsetSeekListener;
import unnamed.RadiusSeekListener;
import unnamed.SaveConstants;
import unnamed.SavingDialog;
import unnamed.SegmentationFailureListener;
import unnamed.SegmentationResult;
import unnamed.SegmentationResultListener;
import unnamed.SuccessListenerEntry;
import unnamed.TaskDispatchers;
import unnamed.ThresholdSeekListener;
import unnamed.TransparentBgListener;
import unnamed.UndoRedoNotifier;
import unnamed.WhiteBgListener;

public class ActivityErase extends Activity implements View.OnClickListener {
    /**
     * Static, so these bitmaps outlive this instance and are shared with any other code reading
     * ActivityErase; originalBitmap is set in onCreate to an unscaled decode of the checker
     * drawable.
     */
    public static Bitmap originalBitmap = null;
    /**
     * Read by aiRemoveBG as the image to segment, and overwritten on save with the trimmed result
     * of eraseView.getFinalBitmap.
     */
    public static Bitmap resultBitmap = null;
    public static BitmapShader checkerShader = null;
    /**
     * While it is 1, undo and redo leave the AI button disabled at 0.3 alpha, and aiRemoveBG does
     * nothing unless it is 0; back, discard and save all reset it to 0.
     */
    public static int editFlag = 0;
    public boolean isLoading = false;
    public ImageView autoEraserIcon;
    public LinearLayout autoEraserLayout;
    public TextView autoEraserText;
    public ImageView backButton;
    public LinearLayout backgroundLayout;
    public ImageView backgroundIcon;
    public TextView backgroundText;
    public ImageView backgroundImage;
    public RelativeLayout aiLayout;
    public ImageButton blackButton;
    public LinearLayout bgButtons;
    /**
     * Screen height less ImageUtils.dpToPx(this, 120), computed in onCreate and used with
     * screenWidth to size the checker background.
     */
    public int canvasHeight;
    public RelativeLayout seekContainer;
    public LinearLayout eraserLayout;
    public ImageView eraserIcon;
    public TextView eraserText;
    /**
     * Taken from the "fromEdit" intent extra, defaulting to false; it picks which branch the save
     * runnable takes.
     */
    public boolean fromEdit;
    /**
     * Kept as a field only so onDestroy can drop the delayed save runnable.
     */
    public Handler handler;
    public RelativeLayout insideCutLayout;
    public ImageView saveButton;
    public RelativeLayout offsetSeekContainer;
    public LinearLayout lassoCutLayout;
    public LinearLayout lassoLayout;
    public ImageView lassoIcon;
    public TextView lassoText;
    public LinearLayout restoreLayout;
    public ImageView restoreIcon;
    public TextView restoreText;
    public RelativeLayout mainLayout;
    public LinearLayout moveZoomLayout;
    public ImageView moveZoomIcon;
    public TextView moveZoomText;
    public SeekBar offsetSeekBar;
    public LinearLayout offsetSeekLayout;
    public RelativeLayout outsideCutLayout;
    public ImageView hintView;
    public EraseView eraseView;
    public SeekBar autoOffsetSeekBar;
    public SeekBar lassoOffsetSeekBar;
    public SeekBar radiusSeekBar;
    public ImageView redoButton;
    public int screenWidth;
    public SeekBar thresholdSeekBar;
    public LinearLayout thresholdSeekLayout;
    public ImageButton transparentButton;
    public ImageView undoButton;
    public ImageButton whiteButton;
    public ProgressDialog progressDialog;
    public MLImageSegmentationAnalyzer segmentationAnalyzer;
    public SegmentationResult segmentationResult;

    /**
     * Posts the enable change through runOnUiThread so it can be called from a background callback
     * without touching views off the UI thread.
     */
    public void setButtonEnabled(TextView label, int labelColor, ImageView button, int iconColor, boolean enabled) {
        runOnUiThread(new Runnable() {
            public void run() {
                button.setEnabled(enabled);
            }
        });
    }

    /**
     * Puts all six tool labels and icons back to white; each tool method calls this first and then
     * paints its own label and icon black, so exactly one tool looks selected.
     */
    public void resetToolColors() {
        eraserText.setTextColor(getResources().getColor(R.color.white));
        autoEraserText.setTextColor(getResources().getColor(R.color.white));
        restoreText.setTextColor(getResources().getColor(R.color.white));
        backgroundText.setTextColor(getResources().getColor(R.color.white));
        moveZoomText.setTextColor(getResources().getColor(R.color.white));
        lassoText.setTextColor(getResources().getColor(R.color.white));
        eraserIcon.setColorFilter(getResources().getColor(R.color.white));
        autoEraserIcon.setColorFilter(getResources().getColor(R.color.white));
        restoreIcon.setColorFilter(getResources().getColor(R.color.white));
        backgroundIcon.setColorFilter(getResources().getColor(R.color.white));
        moveZoomIcon.setColorFilter(getResources().getColor(R.color.white));
        lassoIcon.setColorFilter(getResources().getColor(R.color.white));
    }

    /**
     * Request code 1025 matches the ActivityEdit launch in the save branch; -1 is RESULT_OK, so a
     * successful edit is passed back to this screen's caller and the whole chain closes.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == -1 && requestCode == 1025) {
            setResult(-1);
            finish();
        }
    }

    /**
     * Replaces the default back behaviour with a confirmation dialog; super is never called, so
     * leaving by back happens only through the Yes button.
     */
    public void onBackPressed() {
        DialogFactory.Builder builder = new DialogFactory.Builder(this);
        AlertController.AlertParams params = builder.params;
        params.mMessage = "Are you sure you want to discard the changes?";
        // Not cancelable, so touching outside or pressing back again cannot dismiss it; one of the
        // two buttons must be chosen.
        params.mCancelable = false;
        DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Clears the shared flag before finishing so the next opening of this screen
                // starts with the AI button allowed.
                ActivityErase.editFlag = 0;
                dialog.dismiss();
                ActivityErase.this.finish();
            }
        };
        params.mPositiveButtonText = "Yes";
        params.mPositiveButtonListener = yesListener;
        DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        };
        params.mNegativeButtonText = "No";
        params.mNegativeButtonListener = noListener;
        builder.show();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        // Every action below uses eraseView, so until it is assigned any click only shows the
        // toast at the end.
        if (eraseView != null) {
            switch (view.getId()) {
                case R.id.backBtn:
                    // Reset here and again inside the Yes listener; choosing No still leaves the
                    // flag at 0.
                    editFlag = 0;
                    onBackPressed();
                    return;
                case R.id.btn_redo: {
                    // An indeterminate dialog that cannot be cancelled; the worker thread below
                    // dismisses it after its 500 ms sleep, so it stays up at least that long.
                    ProgressDialog redoDialog = ProgressDialog.show(this, "", "redoing...", true);
                    redoDialog.setCancelable(false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The history edit itself runs on the UI thread because it redraws
                                // the view; the worker thread only times the dialog.
                                ActivityErase.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        EraseView erase = ActivityErase.this.eraseView;
                                        erase.isDrawing = false;
                                        // Redo is possible only while a later path exists; for
                                        // example with 3 paths and historyIndex 0 the index moves
                                        // to 1, undo reports 2 steps and redo reports
                                        // historyEntries.size() minus 2.
                                        if (erase.historyIndex + 1 < erase.historyPaths.size()) {
                                            // The in-progress path is committed only inside this
                                            // branch, so a redo with nothing ahead leaves
                                            // currentPath untouched.
                                            erase.commitPath(erase.currentPath, false);
                                            erase.historyIndex++;
                                            erase.redrawHistory();
                                            EraseView.UndoRedoListener listener = erase.undoRedoListener;
                                            if (listener != null) {
                                                ((UndoRedoNotifier) listener).setUndoState(true, erase.historyIndex + 1);
                                                ((UndoRedoNotifier) erase.undoRedoListener).setRedoState(true,
                                                        erase.historyEntries.size() - (erase.historyIndex + 1));
                                            }
                                            // After stepping to the last stored path the redo
                                            // button is reported disabled, with remaining count
                                            // historyEntries.size() - (historyIndex + 1).
                                            if (erase.historyIndex + 1 >= erase.historyPaths.size()) {
                                                EraseView.UndoRedoListener redoListener = erase.undoRedoListener;
                                                if (redoListener != null) {
                                                    ((UndoRedoNotifier) redoListener).setRedoState(false,
                                                            erase.historyEntries.size() - (erase.historyIndex + 1));
                                                }
                                            }
                                        }
                                        // The AI button state is refreshed after every redo,
                                        // whether or not the history moved.
                                        if (ActivityErase.editFlag == 1) {
                                            ActivityErase.this.aiLayout.setEnabled(false);
                                            ActivityErase.this.aiLayout.setAlpha(0.3F);
                                        } else {
                                            ActivityErase.this.aiLayout.setEnabled(true);
                                            ActivityErase.this.aiLayout.setAlpha(1.0F);
                                        }
                                    }
                                });
                                // Keeps the progress dialog visible for half a second; an
                                // interrupt skips straight to the dismiss below.
                                Thread.sleep(500L);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            redoDialog.dismiss();
                        }
                    }).start();
                    return;
                }
                case R.id.btn_undo: {
                    ProgressDialog undoDialog = ProgressDialog.show(this, "", "undoing...", true);
                    undoDialog.setCancelable(false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ActivityErase.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        EraseView erase = ActivityErase.this.eraseView;
                                        erase.isDrawing = false;
                                        // Unlike redo, the current path is committed before the
                                        // bounds check, so even an undo at index -1 flushes it.
                                        erase.commitPath(erase.currentPath, false);
                                        int index = erase.historyIndex;
                                        // historyIndex runs down to -1, meaning no committed step;
                                        // for example undo at index 0 sets it to -1, reports undo
                                        // count 0 and then disables the undo button.
                                        if (index >= 0) {
                                            erase.historyIndex = index - 1;
                                            erase.redrawHistory();
                                            EraseView.UndoRedoListener listener = erase.undoRedoListener;
                                            if (listener != null) {
                                                ((UndoRedoNotifier) listener).setUndoState(true, erase.historyIndex + 1);
                                                ((UndoRedoNotifier) erase.undoRedoListener).setRedoState(true,
                                                        erase.historyEntries.size() - (erase.historyIndex + 1));
                                            }
                                            int newIndex = erase.historyIndex;
                                            if (newIndex < 0) {
                                                EraseView.UndoRedoListener undoListener = erase.undoRedoListener;
                                                if (undoListener != null) {
                                                    ((UndoRedoNotifier) undoListener).setUndoState(false, newIndex + 1);
                                                }
                                            }
                                        }
                                        // Same AI button refresh as redo, applied after every
                                        // undo.
                                        if (ActivityErase.editFlag == 1) {
                                            ActivityErase.this.aiLayout.setEnabled(false);
                                            ActivityErase.this.aiLayout.setAlpha(0.3F);
                                        } else {
                                            ActivityErase.this.aiLayout.setEnabled(true);
                                            ActivityErase.this.aiLayout.setAlpha(1.0F);
                                        }
                                    }
                                });
                                Thread.sleep(500L);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            undoDialog.dismiss();
                        }
                    }).start();
                    return;
                }
                case R.id.buttonSave: {
                    // The flag is reset before the 3 second delay, so even a save cut short by
                    // onDestroy leaves it at 0.
                    editFlag = 0;
                    SavingDialog savingDialog = new SavingDialog(this);
                    savingDialog.show();
                    savingDialog.setCancelable(false);
                    // ColorDrawable(0) is fully transparent, so only the dialog's own layout is
                    // drawn over the screen.
                    savingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    handler = new Handler();
                    // The save work runs 3000 ms later on this thread's looper; onDestroy removes
                    // it if the activity goes away first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ActivityErase.this.resetToolColors();
                            // Stored before trimming so resultBitmap holds the full image if the
                            // crop below throws.
                            Bitmap finalBitmap = ActivityErase.this.eraseView.getFinalBitmap();
                            ActivityErase.resultBitmap = finalBitmap;
                            int height = finalBitmap.getHeight();
                            int width = finalBitmap.getWidth();
                            // Trim the transparent margins around the erased image
                            int top = height;
                            int bottom = top;
                            int left = width;
                            int right = left;
                            for (int x = 0; x < width; x++) {
                                for (int y = 0; y < height; y++) {
                                    // A pixel value of 0 is fully transparent in ARGB, so any
                                    // other value, including opaque black (0xFF000000), counts as
                                    // content.
                                    if (finalBitmap.getPixel(x, y) != 0) {
                                        if (x < left) {
                                            left = x;
                                        }
                                        // For a 100x80 bitmap with content only in x 10..89 and y
                                        // 5..74, this yields left 10, right 10, top 5 and bottom
                                        // 5.
                                        int rightMargin = width - x - 1;
                                        if (rightMargin < right) {
                                            right = rightMargin;
                                        }
                                        if (y < top) {
                                            top = y;
                                        }
                                        int bottomMargin = height - y - 1;
                                        if (bottomMargin < bottom) {
                                            bottom = bottomMargin;
                                        }
                                    }
                                }
                            }
                            // Continuing the example, the crop is 100-10-10 = 80 wide and 80-5-5 =
                            // 70 tall, starting at (10, 5).
                            int cropWidth = width - left - right;
                            int cropHeight = height - top - bottom;
                            // When no pixel has content both sizes come out negative (for example
                            // -100 for width 100), createBitmap throws, and the exception is
                            // caught so the untrimmed bitmap is kept.
                            try {
                                finalBitmap = Bitmap.createBitmap(finalBitmap, left, top, cropWidth, cropHeight);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ActivityErase.resultBitmap = finalBitmap;
                            // Without fromEdit the trimmed image is handed to ActivityEdit through
                            // a cache file; with it the result is left in the static resultBitmap
                            // and this screen just finishes.
                            if (!ActivityErase.this.fromEdit) {
                                File cacheDir = ActivityErase.this.getCacheDir();
                                int saveValue = SaveConstants.value;
                                // The name ends in .jpg but the bytes written are PNG, which keeps
                                // the transparent margins' alpha; the same name is reused, so each
                                // save replaces the previous file.
                                File file = new File(cacheDir, "CropImage1.jpg");
                                try {
                                    ByteArrayOutputStream pngStream = new ByteArrayOutputStream();
                                    // Encoded to memory first and then written in one call;
                                    // quality 100 has no effect on PNG, which is lossless.
                                    ActivityErase.resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, pngStream);
                                    FileOutputStream fileStream = new FileOutputStream(file);
                                    fileStream.write(pngStream.toByteArray());
                                    fileStream.flush();
                                    fileStream.close();
                                } catch (Exception e) {
                                    // A failed write is only logged, and ActivityEdit is still
                                    // started with the file Uri.
                                    Log.i("Photos to Collage", e.getMessage());
                                }
                                savingDialog.dismiss();
                                Bitmap checkerBitmap = ActivityErase.originalBitmap;
                                // The request code 1025 is what onActivityResult checks to close
                                // this screen after a successful edit.
                                ActivityErase.this.startActivityForResult(new Intent(ActivityErase.this, ActivityEdit.class)
                                        .setData(Uri.fromFile(file)), 1025);
                            } else {
                                savingDialog.dismiss();
                                Bitmap checkerBitmap = ActivityErase.originalBitmap;
                                // RESULT_OK tells the caller to read the trimmed bitmap from
                                // resultBitmap.
                                ActivityErase.this.setResult(-1);
                                ActivityErase.this.finish();
                            }
                        }
                    }, 3000L);
                    return;
                }
                case R.id.inside_cut_lay:
                    insideCut(view);
                    return;
                case R.id.llAI:
                    aiRemoveBG(view);
                    return;
                case R.id.lyt_autoeraser:
                    autoEraser(view);
                    return;
                case R.id.lyt_background:
                    background(view);
                    return;
                case R.id.lyt_eraser:
                    erase(view);
                    return;
                case R.id.lyt_lasso:
                    lasso(view);
                    return;
                case R.id.lyt_movezoom:
                    move_zoom(view);
                    return;
                case R.id.lyt_restore:
                    restore(view);
                    return;
                case R.id.outside_cut_lay:
                    outsideCut(view);
                    return;
                default:
                    return;
            }
        } else {
            // The message is a literal string, not a resource lookup.
            Toast.makeText(this, "import_img_warning", Toast.LENGTH_SHORT).show();
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window.FEATURE_NO_TITLE; it must be requested before setContentView.
        requestWindowFeature(1);
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, passed as both value and mask so
        // only that flag changes.
        getWindow().setFlags(1024, 1024);
        setContentView((int) R.layout.activity_erase1);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.setCanceledOnTouchOutside(false);
        // Shown while the screen is being built; aiRemoveBG shows this same dialog again when
        // segmentation starts.
        progressDialog.show();

        fromEdit = getIntent().getBooleanExtra("fromEdit", false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int heightPixels = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // Vertical space below the reserved dpToPx(120) band; it is the height the checker
        // background is scaled to.
        canvasHeight = heightPixels - ImageUtils.dpToPx(this, 120);
        aiLayout = findViewById(R.id.llAI);
        eraserLayout = findViewById(R.id.lyt_eraser);
        autoEraserLayout = findViewById(R.id.lyt_autoeraser);
        restoreLayout = findViewById(R.id.lyt_restore);
        backgroundLayout = findViewById(R.id.lyt_background);
        moveZoomLayout = findViewById(R.id.lyt_movezoom);
        lassoLayout = findViewById(R.id.lyt_lasso);
        eraserIcon = findViewById(R.id.iv_eraser);
        autoEraserIcon = findViewById(R.id.iv_autoeraser);
        restoreIcon = findViewById(R.id.iv_restore);
        backgroundIcon = findViewById(R.id.iv_background);
        moveZoomIcon = findViewById(R.id.iv_movezoom);
        lassoIcon = findViewById(R.id.iv_lasso);
        eraserText = findViewById(R.id.tv_eraser);
        autoEraserText = findViewById(R.id.tv_autoeraser);
        restoreText = findViewById(R.id.tv_restore);
        backgroundText = findViewById(R.id.tv_background);
        moveZoomText = findViewById(R.id.tv_movezoom);
        lassoText = findViewById(R.id.tv_lasso);
        eraserLayout.setOnClickListener(this);
        autoEraserLayout.setOnClickListener(this);
        restoreLayout.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        moveZoomLayout.setOnClickListener(this);
        lassoLayout.setOnClickListener(this);
        backButton = findViewById(R.id.backBtn);
        saveButton = findViewById(R.id.buttonSave);
        RelativeLayout relativeLayout = findViewById(R.id.rel_desc);
        LinearLayout linearLayout = findViewById(R.id.rel_instr);
        RelativeLayout relativeLayout2 = findViewById(R.id.rel_instr1);
        RelativeLayout relativeLayout3 = findViewById(R.id.rel_instr2);
        seekContainer = findViewById(R.id.rel_seek_container);
        transparentButton = findViewById(R.id.trans_button);
        whiteButton = findViewById(R.id.white_button);
        blackButton = findViewById(R.id.black_button);
        mainLayout = findViewById(R.id.main_rel);
        thresholdSeekLayout = findViewById(R.id.lay_threshold_seek);
        offsetSeekLayout = findViewById(R.id.lay_offset_seek);
        lassoCutLayout = findViewById(R.id.lay_lasso_cut);
        insideCutLayout = findViewById(R.id.inside_cut_lay);
        outsideCutLayout = findViewById(R.id.outside_cut_lay);
        undoButton = findViewById(R.id.btn_undo);
        redoButton = findViewById(R.id.btn_redo);
        bgButtons = findViewById(R.id.bg_buttons);
        offsetSeekContainer = findViewById(R.id.offset_seekbar_lay);
        seekContainer = findViewById(R.id.rel_seek_container);
        backgroundImage = findViewById(R.id.tbg_img);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Both history buttons start disabled; after each step they are refreshed through the
        // EraseView's undo and redo listener.
        undoButton.setEnabled(false);
        redoButton.setEnabled(false);
        insideCutLayout.setOnClickListener(this);
        outsideCutLayout.setOnClickListener(this);
        aiLayout.setOnClickListener(this);
        offsetSeekBar = findViewById(R.id.offset_seekbar);
        autoOffsetSeekBar = findViewById(R.id.offset_seekbar1);
        lassoOffsetSeekBar = findViewById(R.id.offset_seekbar2);
        // The displayed checker is decoded to fit screenWidth by canvasHeight, while
        // originalBitmap gets a separate full-size decode of the same drawable.
        backgroundImage.setImageBitmap(ImageUtils.decodeScaledResource(this, R.drawable.check3, screenWidth, canvasHeight));
        originalBitmap = ImageUtils.decodeResource(this, R.drawable.check3);
        transparentButton.setOnClickListener(new TransparentBgListener(this));
        blackButton.setOnClickListener(new BlackBgListener(this));
        whiteButton.setOnClickListener(new WhiteBgListener(this));
        // One listener instance serves all three offset bars, so whichever panel is visible drives
        // the same handler.
        OffsetSeekListener offsetListener = new OffsetSeekListener(this);
        offsetSeekBar.setOnSeekBarChangeListener(offsetListener);
        autoOffsetSeekBar.setOnSeekBarChangeListener(offsetListener);
        lassoOffsetSeekBar.setOnSeekBarChangeListener(offsetListener);
        radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);
        radiusSeekBar.setOnSeekBarChangeListener(new RadiusSeekListener(this));
        thresholdSeekBar = (SeekBar) findViewById(R.id.threshold_seekbar);
        thresholdSeekBar.setOnSeekBarChangeListener(new ThresholdSeekListener(this));
        // Posting defers EraseViewSetup until mainLayout is attached and laid out, after onCreate
        // returns; until then eraseView stays null and clicks only toast.
        mainLayout.post(new EraseViewSetup(this));
    }

    public void onDestroy() {
        super.onDestroy();
        // Clearing all callbacks drops the delayed save, so it cannot run against a finished
        // activity.
        Handler pendingHandler = handler;
        if (pendingHandler != null) {
            pendingHandler.removeCallbacksAndMessages((Object) null);
        }
    }

    /**
     * Both cut options show the offset slider and pass the choice to eraseView.cutLasso: true for
     * the inside cut, false for the outside.
     */
    public final void insideCut(View view) {
        offsetSeekContainer.setVisibility(View.VISIBLE);
        eraseView.cutLasso(true);
        // Clearing both layouts' animations stops whatever animation was drawing attention to the
        // two cut choices once one is picked.
        insideCutLayout.clearAnimation();
        outsideCutLayout.clearAnimation();
    }

    public final void outsideCut(View view) {
        offsetSeekContainer.setVisibility(View.VISIBLE);
        eraseView.cutLasso(false);
        insideCutLayout.clearAnimation();
        outsideCutLayout.clearAnimation();
    }

    /**
     * Selects EraseView mode 4, syncs offsetSeekBar with the view's current offset and is the only
     * tool that shows hintView.
     */
    public final void restore(View view) {
        resetToolColors();
        restoreText.setTextColor(getResources().getColor(R.color.black));
        restoreIcon.setColorFilter(getResources().getColor(R.color.black));
        bgButtons.setVisibility(View.GONE);
        eraseView.setEraseEnabled(true);
        // The slider is set from the view, so switching tools never changes the stored offset.
        offsetSeekBar.setProgress(eraseView.getOffset());
        offsetSeekLayout.setVisibility(View.VISIBLE);
        thresholdSeekLayout.setVisibility(View.GONE);
        lassoCutLayout.setVisibility(View.GONE);
        // Removing the touch listener undoes move_zoom, letting touches reach the EraseView again;
        // every drawing tool does the same.
        mainLayout.setOnTouchListener(null);
        eraseView.setMODE(4);
        eraseView.invalidate();
        hintView.setVisibility(View.VISIBLE);
    }

    /**
     * Selects EraseView mode 1 with the offset panel and hides the threshold and lasso panels.
     */
    public final void erase(View view) {
        resetToolColors();
        eraserText.setTextColor(getResources().getColor(R.color.black));
        eraserIcon.setColorFilter(getResources().getColor(R.color.black));
        bgButtons.setVisibility(View.GONE);
        eraseView.setEraseEnabled(true);
        mainLayout.setOnTouchListener(null);
        eraseView.setMODE(1);
        eraseView.invalidate();
        offsetSeekLayout.setVisibility(View.VISIBLE);
        thresholdSeekLayout.setVisibility(View.GONE);
        lassoCutLayout.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
    }

    /**
     * Selects EraseView mode 2 with the threshold panel and shows the view's current offset on
     * autoOffsetSeekBar.
     */
    public final void autoEraser(View view) {
        resetToolColors();
        autoEraserText.setTextColor(getResources().getColor(R.color.black));
        autoEraserIcon.setColorFilter(getResources().getColor(R.color.black));
        bgButtons.setVisibility(View.GONE);
        eraseView.setEraseEnabled(true);
        mainLayout.setOnTouchListener(null);
        eraseView.setMODE(2);
        eraseView.invalidate();
        autoOffsetSeekBar.setProgress(eraseView.getOffset());
        offsetSeekLayout.setVisibility(View.GONE);
        thresholdSeekLayout.setVisibility(View.VISIBLE);
        lassoCutLayout.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
    }

    /**
     * Selects EraseView mode 3, shows the lasso cut panel and offset container, and syncs
     * lassoOffsetSeekBar with the current offset.
     */
    public final void lasso(View view) {
        resetToolColors();
        lassoText.setTextColor(getResources().getColor(R.color.black));
        lassoIcon.setColorFilter(getResources().getColor(R.color.black));
        bgButtons.setVisibility(View.GONE);
        offsetSeekContainer.setVisibility(View.VISIBLE);
        lassoOffsetSeekBar.setProgress(eraseView.getOffset());
        offsetSeekLayout.setVisibility(View.GONE);
        thresholdSeekLayout.setVisibility(View.GONE);
        lassoCutLayout.setVisibility(View.VISIBLE);
        eraseView.setEraseEnabled(true);
        mainLayout.setOnTouchListener(null);
        eraseView.setMODE(3);
        eraseView.invalidate();
        hintView.setVisibility(View.GONE);
    }

    /**
     * Only swaps the visible panel to the background color buttons; the EraseView mode, erase flag
     * and touch listener stay as the previous tool left them.
     */
    public final void background(View view) {
        resetToolColors();
        backgroundText.setTextColor(getResources().getColor(R.color.black));
        backgroundIcon.setColorFilter(getResources().getColor(R.color.black));
        bgButtons.setVisibility(View.VISIBLE);
        offsetSeekLayout.setVisibility(View.GONE);
        thresholdSeekLayout.setVisibility(View.GONE);
        lassoCutLayout.setVisibility(View.GONE);
        hintView.setVisibility(View.GONE);
    }

    /**
     * Mode 0 with erasing disabled; a new MultiTouchListener on mainLayout takes touches for
     * moving and zooming until another tool removes it.
     */
    public final void move_zoom(View view) {
        resetToolColors();
        moveZoomText.setTextColor(getResources().getColor(R.color.black));
        moveZoomIcon.setColorFilter(getResources().getColor(R.color.black));
        bgButtons.setVisibility(View.GONE);
        eraseView.setEraseEnabled(false);
        offsetSeekLayout.setVisibility(View.GONE);
        thresholdSeekLayout.setVisibility(View.GONE);
        lassoCutLayout.setVisibility(View.GONE);
        View.OnTouchListener touchListener = new MultiTouchListener();
        mainLayout.setOnTouchListener(touchListener);
        eraseView.setMODE(0);
        eraseView.invalidate();
        hintView.setVisibility(View.GONE);
    }

    /**
     * Runs only while editFlag is 0; otherwise the click does nothing.
     */
    public final void aiRemoveBG(View view) {
        if (editFlag == 0) {

            progressDialog.show();
            boolean hasBitmap;
            Bitmap bitmap = resultBitmap;
            // A fresh analyzer is built on every call, replacing the previous one held in
            // segmentationAnalyzer.
            setSegmentationAnalyzer(0);
            if (bitmap != null) {
                hasBitmap = true;
            } else {
                hasBitmap = false;
            }
            // With no resultBitmap there is nothing to segment, so the method shows a toast and
            // returns before creating a frame.
            if (!hasBitmap) {
                Toast.makeText(getApplicationContext(), R.string.please_select_picture, Toast.LENGTH_SHORT).show();
                return;
            }
            MLFrame mLFrame = new MLFrame.Creator().setBitmap(bitmap).create();
            // Analysis runs asynchronously; the returned task is cast to AnalysisTaskImpl so
            // listeners can be attached with a chosen executor.
            AnalysisTaskImpl task = (AnalysisTaskImpl) segmentationAnalyzer.asyncAnalyseFrame(mLFrame);
            SegmentationResultListener handleResultListener = new SegmentationResultListener(this);
            Objects.requireNonNull(task);
            TaskDispatchers dispatchers = TaskDispatchers.instance;
            // Success and failure are both delivered on the shared TaskDispatchers executor, to
            // listeners that hold this activity.
            task.addListener(new SuccessListenerEntry<>(dispatchers.executor, handleResultListener));
            task.addListener(new FailureListenerEntry<>(dispatchers.executor, new SegmentationFailureListener(this)));

        }
    }

    /**
     * Builds the segmentation analyzer from the factory with analyzer type fixed at 0; the int
     * argument is not read.
     */
    private void setSegmentationAnalyzer(int i) {
        this.segmentationAnalyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(new MLImageSegmentationSetting.Factory().setAnalyzerType(0).create());
    }
}
