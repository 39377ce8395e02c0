/*
 * Filename filter that accepts a name only when the whole name, upper-cased, is an element of the
 * extensions set.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Set;

class ExtensionFilter implements FilenameFilter {

    final Set extensions;
    final PcPos3Exchange owner;

    ExtensionFilter(PcPos3Exchange owner, Set extensions) {
        this.owner = owner;
        this.extensions = extensions;
    }

    @Override
    public boolean accept(File f, String filename) {
        // The full name is upper-cased, so "a.txt" is looked up as "A.TXT".
        final String extension = filename.toUpperCase();
        return extensions.contains(extension);
    }
}
