package com.galtedor.hyperfacelib;

/**
 * @hide
 */
class FileUtil {
    /**
     * Returns the text after the last dot of the file name, or "" when name is null or has no dot
     * in its last path segment, e.g. "a.b/c" gives "".
     */
    static String getFileExtension(String fullName) {
        int dotIndex = -1;
        if (fullName != null) {
            dotIndex = fullName.lastIndexOf('.');
            // a dot before the last path separator belongs to a directory, not the file
            int separatorIndex = Math.max(fullName.lastIndexOf('/'), fullName.lastIndexOf('\\'));
            if (separatorIndex > dotIndex) {
                dotIndex = -1;
            }
        }
        // A trailing dot gives "", since substring starts past the end.
        return (dotIndex == -1) ? "" : fullName.substring(dotIndex + 1);
    }
}
