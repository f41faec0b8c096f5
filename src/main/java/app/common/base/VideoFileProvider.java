package app.common.base;

import androidx.core.content.FileProvider;

/**
 * The provider behind the authority "com.jaltenor.bholenath.provider", which hands the
 * downloaded videos to other apps as content:// URIs (paths in res/xml/provider_paths.xml).
 */
public class VideoFileProvider extends FileProvider {
}
