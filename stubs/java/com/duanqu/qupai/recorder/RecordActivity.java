/*
 * Stand-in for the outside video recording SDK's camera screen. It has no camera: it copies the
 * three-second sample clip (/qupai/sample.mp4 on the class path) to the requested video path,
 * draws a plain one-colour PNG thumbnail at the requested path and size, and finishes with
 * RESULT_OK and the result that EditorResult reads. If a file cannot be written it finishes with
 * RESULT_CANCELED, as when a user leaves the camera without recording.
 */
package com.duanqu.qupai.recorder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.duanqu.qupai.editor.EditorResult;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class RecordActivity extends Activity {

    public static final String EXTRA_VIDEO_PATH = "qupai.record.video_path";
    public static final String EXTRA_THUMBNAIL_PATH = "qupai.record.thumbnail_path";
    public static final String EXTRA_THUMBNAIL_WIDTH = "qupai.record.thumbnail_width";
    public static final String EXTRA_THUMBNAIL_HEIGHT = "qupai.record.thumbnail_height";

    /** Length of the sample clip: 3 seconds. */
    private static final long SAMPLE_DURATION_NANOS = 3000000000L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String videoPath = intent.getStringExtra(EXTRA_VIDEO_PATH);
        try {
            copySampleClip(videoPath);
            writeThumbnail(intent.getStringExtra(EXTRA_THUMBNAIL_PATH),
                    intent.getIntExtra(EXTRA_THUMBNAIL_WIDTH, 0), intent.getIntExtra(EXTRA_THUMBNAIL_HEIGHT, 0));
            Intent result = new Intent();
            result.putExtra(EditorResult.EXTRA_PATH, videoPath);
            result.putExtra(EditorResult.EXTRA_TIMESTAMP, System.currentTimeMillis());
            result.putExtra(EditorResult.EXTRA_DURATION, SAMPLE_DURATION_NANOS);
            setResult(RESULT_OK, result);
        } catch (IOException e) {
            Log.e("RecordActivity", "录制失败", e);
        }
        finish();
    }

    private void copySampleClip(String videoPath) throws IOException {
        try (InputStream in = RecordActivity.class.getResourceAsStream("/qupai/sample.mp4")) {
            Files.copy(in, Paths.get(videoPath), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private void writeThumbnail(String thumbnailPath, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.DKGRAY);
        try (OutputStream out = new FileOutputStream(thumbnailPath)) {
            // PNG ignores the quality; 0 makes Robolectric's encoder deflate it (a few KB, not 1 MB).
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, out);
        }
        bitmap.recycle();
    }
}
