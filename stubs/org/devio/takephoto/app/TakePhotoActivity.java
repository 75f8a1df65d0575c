/*
 * Stand-in for TakePhoto's TakePhotoActivity (org.devio.takephoto; no registry serves it). The
 * gallery and the camera are started by intents; the picked or captured image is written to the
 * caller's file and its path comes back in takeSuccess. Cropping and compression are not done:
 * the options are kept, and the image comes back as it was picked.
 */
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gives itself back from getTakePhoto, where the library hands out a separate helper object. It
 * keeps a single outPutUri between the pick call and onActivityResult, so every result is reported
 * against the file of the latest request.
 */
public class TakePhotoActivity extends Activity implements TakePhoto {
    static final int PICK_FROM_GALLERY = 1001;
    static final int PICK_FROM_CAMERA = 1002;
    private Uri outPutUri;

    public TakePhoto getTakePhoto() {
        return this;
    }

    /**
     * The options are dropped, so withOwnGallery has no effect and the system picker always opens,
     * whereas the library can show its own gallery screen.
     */
    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pick.setType("image/*");
        startActivityForResult(pick, PICK_FROM_GALLERY);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        startActivityForResult(capture, PICK_FROM_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_FROM_GALLERY && requestCode != PICK_FROM_CAMERA) {
            return;
        }
        if (resultCode != RESULT_OK) {
            takeCancel();
            return;
        }
        try {
            if (requestCode == PICK_FROM_GALLERY) {
                copy(data.getData(), outPutUri);
            }
            takeSuccess(TResult.of(TImage.of(outPutUri.getPath())));
        } catch (Exception e) {
            takeFail(TResult.of(TImage.of(outPutUri.getPath())), e.toString());
        }
    }

    private void copy(Uri from, Uri to) throws Exception {
        InputStream in = getContentResolver().openInputStream(from);
        OutputStream out = new FileOutputStream(to.getPath());
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public void takeSuccess(TResult result) {
    }

    public void takeFail(TResult result, String msg) {
    }

    public void takeCancel() {
    }
}
