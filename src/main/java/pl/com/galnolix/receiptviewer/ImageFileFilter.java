/*
 * Accepts an entry only when it is a regular file and the text after its last dot matches,
 * ignoring case, one of the suffixes ImageIO currently reports it can read.
 */
package pl.com.galnolix.receiptviewer;

import java.io.File;
import java.io.FileFilter;

import javax.imageio.ImageIO;

/**
 * Przepuszcza pliki obrazow, ktore potrafi odczytac ImageIO (rozpoznane po rozszerzeniu).
 */
class ImageFileFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        if (!file.isFile()) {
            return false;
        }
        String name = file.getName();
        // The last dot is used, so "scan.old.png" is checked as "png"; a name with no dot is
        // rejected at once.
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String ext = name.substring(dot + 1).toLowerCase();
        for (String suffix : ImageIO.getReaderFileSuffixes()) {
            if (suffix.equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return false;
    }
}
