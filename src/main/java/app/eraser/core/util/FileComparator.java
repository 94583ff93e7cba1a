package app.eraser.core.util;

import java.io.File;
import java.util.Comparator;

/**
 * Orders files newest first by last-modified time.
 */
public class FileComparator implements Comparator<File> {

    @Override
    public int compare(File a, File b) {
        // The arguments are swapped so the newest file sorts first. Long.compare avoids the
        // overflow of subtracting two longs into an int. A missing file reports 0 and sorts last.
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
