/*
 * Unchecked exception that wraps an IOException from queue file access and keeps the File
 * involved, so handlers can report which file failed.
 */
package mobi.zendanix.sdk.stat.queue;

import java.io.File;
import java.io.IOException;

public class FileQueueException extends RuntimeException {
    private final File file;

    public FileQueueException(String message, IOException cause, File file) {
        super(message, cause);
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
