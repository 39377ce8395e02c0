package unnamed;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Set;

/**
 * Accepts the exchange files whose whole name, upper-cased, is one of the accepted names: with
 * "TOWARY.TXT" accepted, "towary.txt" passes and "towary.bak" does not.
 */
class ImportFileNameFilter implements FilenameFilter {
    final PcPos3Exchange owner;
    final Set acceptedNames;

    ImportFileNameFilter(PcPos3Exchange owner, Set acceptedNames) {
        this.owner = owner;
        this.acceptedNames = acceptedNames;
    }

    @Override
    public boolean accept(File dir, String name) {
        return acceptedNames.contains(name.toUpperCase());
    }
}
