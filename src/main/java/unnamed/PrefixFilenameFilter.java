/*
 * Accepts file names whose part before the first dot equals the prefix, ignoring case.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class PrefixFilenameFilter implements FilenameFilter {

    DeliveryVisualEditor owner;
    final String prefix;

    PrefixFilenameFilter( DeliveryVisualEditor wlasciciel, String prefix ) {
        this.owner = wlasciciel;
        this.prefix = prefix;
    }

    @Override
    public boolean accept( File f, String name ) {
        // With prefix "img", for example, "IMG.1.png" splits into IMG, 1 and png and is accepted,
        // while "image.png" is not.
        String[] polaNazwyPliku = name.split( "[.]" );

        if( polaNazwyPliku.length > 0 && polaNazwyPliku[ 0 ].equalsIgnoreCase( prefix ) ) {
            return true;
        }

        return false;
    }
}
