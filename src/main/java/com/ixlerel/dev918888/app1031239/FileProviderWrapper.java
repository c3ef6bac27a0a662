package com.ixlerel.dev918888.app1031239;

import android.support.v4.content.FileProvider;

/**
 * The FileProvider that the detail screens share their copies through, under the authority
 * "<package>.provider" (see res/xml/file_paths.xml).
 */
public class FileProviderWrapper extends FileProvider {
}
