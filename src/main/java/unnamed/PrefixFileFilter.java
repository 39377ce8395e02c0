/*
 * Accepts files whose name up to the first dot equals the prefix, ignoring case; with prefix logo
 * it accepts Logo.png and LOGO.jpg.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class PrefixFileFilter implements FilenameFilter {
    final String prefix;
    final ItemLineRequest owner;

    PrefixFileFilter(ItemLineRequest aOwner, String aPrefix) {
        owner = aOwner;
        prefix = aPrefix;
    }

    @Override
    public boolean accept(File dir, String name) {
        String split[] = name.split("[.]");
        // A name made only of dots splits into an empty array, and the length check rejects it.
        if (split.length > 0 && split[0].equalsIgnoreCase(prefix)) {
            return true;
        }
        return false;
    }
}
