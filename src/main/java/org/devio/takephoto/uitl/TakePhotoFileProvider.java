/*
 * An empty FileProvider subclass, giving it a class name of its own.
 */
package org.devio.takephoto.uitl;

import android.support.v4.content.FileProvider;

public class TakePhotoFileProvider extends FileProvider {

}
