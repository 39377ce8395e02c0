/*
 * Accepts a file only when its name equals "inwent.inw" in any letter case; InventoryFileImporter
 * hands it out as its filter, and the directory argument is not consulted.
 */
package pl.com.galnolix.pcpos7.application.main;

import java.io.File;
import java.io.FilenameFilter;

class InventoryFileFilter implements FilenameFilter {
    final InventoryFileImporter owner;

    InventoryFileFilter(InventoryFileImporter owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(File dir, String name) {

        if (name.compareToIgnoreCase("inwent.inw") == 0)
            return true;
        else
            return false;

    }
}
