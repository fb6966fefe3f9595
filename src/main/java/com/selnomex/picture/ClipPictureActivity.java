/*
 * Loads the picture named by the "image-path" extra, sampled down to bound memory, and shows it
 * under a ClipView that frames the centred aspectX:aspectY box. The confirm button crops that box
 * and writes two JPEGs into the cache directory. They are scaled to fit outputX x outputY and half
 * of that, and their paths are returned as "image-path" and "icon-path". Both buttons end the
 * activity, and the result is RESULT_OK only when both files were written. A picture that fails to
 * load shows a toast and closes at once.
 */
package com.selnomex.picture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zendarel.yiyue.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture of extra "image-path" with a centred crop box of aspectX:aspectY; ok crops
 * it, scales it into outputX x outputY (and half that for the icon) and returns the JPEG files
 * as "image-path" and "icon-path".
 */
public class ClipPictureActivity extends Activity implements View.OnClickListener {
    /** Decoded pictures are sampled down to about this size on their longer side. */
    private static final int MAX_SIDE = 1280;

    private Bitmap picture;
    private int aspectX, aspectY, outputX, outputY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clip_layout);
        Intent intent = getIntent();
        // Without extras the box is 1:1 and the output is 256x256.
        aspectX = intent.getIntExtra("aspectX", 1);
        aspectY = intent.getIntExtra("aspectY", 1);
        outputX = intent.getIntExtra("outputX", 256);
        outputY = intent.getIntExtra("outputY", 256);
        try {
            // OutOfMemoryError is caught because even a sampled decode of a large picture can
            // exhaust the heap.
            picture = decode(intent.getStringExtra("image-path"));
        } catch (OutOfMemoryError e) {
            Toast.makeText(this, R.string._clip_picture_oom, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (picture == null) {
            Toast.makeText(this, R.string._clip_picture_load_failure_cannt_clip, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.src_pic)).setImageBitmap(picture);
        ((ClipView) findViewById(R.id.clipview)).setPicture(picture.getWidth(), picture.getHeight(), aspectX, aspectY);
        findViewById(R.id.edit_pic_cancel_text).setOnClickListener(this);
        findViewById(R.id.edit_pic_sure_text).setOnClickListener(this);
    }

    private static Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled in; no pixels are
        // allocated.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = 1;
        // The sample size doubles while halving once more would still leave the longer side at
        // MAX_SIDE or more. For example, at 4000 px: 4000/2 = 2000 ≥ 1280 gives 2, then 4000/4 =
        // 1000 < 1280 stops, so the picture decodes at about 2000 px.
        while (Math.max(opts.outWidth, opts.outHeight) / (opts.inSampleSize * 2) >= MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        opts.inJustDecodeBounds = false;
        // An unreadable file makes decodeFile return null, which onCreate reports and then
        // finishes.
        return BitmapFactory.decodeFile(path, opts);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_pic_sure_text) {
            // This uses the same centredBox as ClipView, but in bitmap pixels, so the crop matches
            // the framed area.
            Rect box = ClipView.centredBox(picture.getWidth(), picture.getHeight(), aspectX, aspectY);
            try {
                File image = save(box, outputX, outputY, "clip_image.jpg");
                // The icon gets integer halves of the output size; for example, 256x256 gives
                // 128x128.
                File icon = save(box, outputX / 2, outputY / 2, "clip_icon.jpg");
                Intent data = new Intent();
                data.putExtra("image-path", image.getPath());
                data.putExtra("icon-path", icon.getPath());
                setResult(RESULT_OK, data);
            } catch (IOException e) {
                Toast.makeText(this, R.string._clip_picture_load_failure_cannt_clip, Toast.LENGTH_SHORT).show();
            } catch (OutOfMemoryError e) {
                Toast.makeText(this, R.string._clip_picture_oom, Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for cancel, success and failure alike. Only a successful save has set RESULT_OK.
        finish();
    }

    /** Crops box out of the picture, scales it to fit maxW x maxH and writes it to the cache dir. */
    private File save(Rect box, int maxW, int maxH, String name) throws IOException {
        // The smaller ratio fits the box inside maxW x maxH and keeps its aspect. For example, a
        // 600x400 box into 256x256 gives min(0.427, 0.64), so the output is 256x171. A box smaller
        // than the target is scaled up.
        float scale = Math.min((float) maxW / box.width(), (float) maxH / box.height());
        Bitmap crop = Bitmap.createBitmap(picture, box.left, box.top, box.width(), box.height());
        // max(1, …) keeps each side at least one pixel, since createScaledBitmap rejects zero
        // sizes.
        Bitmap out = Bitmap.createScaledBitmap(crop, Math.max(1, Math.round(box.width() * scale)),
                Math.max(1, Math.round(box.height() * scale)), true);
        // The file names are fixed, so each clip overwrites the previous files in the cache
        // directory.
        File file = new File(getCacheDir(), name);
        FileOutputStream fos = new FileOutputStream(file);
        try {
            out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } finally {
            // The stream is closed even if compress throws.
            fos.close();
        }
        return file;
    }
}
