package com.dalsalix.messenger.utils;

import java.io.File;
import java.net.URLConnection;

public class FileTypeUtils {

    /**
     * The MIME type for the file name's extension, or the any-type wildcard when it is not known.
     */
    public static String getMIMEType(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "*/*" : type;
    }
}
