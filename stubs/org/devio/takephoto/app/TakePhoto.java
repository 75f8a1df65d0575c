/*
 * Stand-in for TakePhoto's TakePhoto (org.devio.takephoto; no registry serves it). Only the
 * members this app calls.
 */
package org.devio.takephoto.app;

import android.net.Uri;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TakePhotoOptions;

public interface TakePhoto {
    void setTakePhotoOptions(TakePhotoOptions options);

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    /** Opens the gallery; the picked image is copied to outPutUri and its path comes back. */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /** Opens the camera, which writes its picture to outPutUri; that path comes back. */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);
}
