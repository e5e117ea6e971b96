/* Part of the MultiImageSelector stand-in (not served here): the FileProvider through which the camera app
 * writes a photo taken from the picker into this app's cache (authority "<package>.mis.provider", paths
 * res/xml/mis_file_paths.xml). A subclass so that it can sit in the manifest beside the app's own FileProvider. */
package me.nereo.multi_image_selector;

import android.support.v4.content.FileProvider;

public class MisFileProvider extends FileProvider {
}
