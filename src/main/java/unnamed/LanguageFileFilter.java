/*
 * Filters file names so that only names ending in "_" plus the wanted code, case ignored, are
 * accepted; FileLoyaltySystem uses it to find a customer's photo in a directory.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class LanguageFileFilter implements FilenameFilter {

        final String language;
        final FileLoyaltySystem owner;

        LanguageFileFilter(FileLoyaltySystem owner, String language) {
            this.owner = owner;
            this.language = language;
        }

        @Override
        public boolean accept(File dir, String fileName) {
            // Splitting on dots keeps the part before the first dot; a name with no dot stays
            // whole.
            String[] filenmaeParts = fileName.split("[.]");
            if (filenmaeParts.length > 0) {
                // The base name must split into exactly two parts: "x_AB12.jpg" gives ["x",
                // "AB12"] and matches code "ab12", while "x_y_AB12.jpg" gives three parts and is
                // rejected.
                String[] codeParts = filenmaeParts[0].split("[_]");

                if (codeParts.length == 2 && codeParts[1].equalsIgnoreCase(language)) {
                    return true;
                }
            }

            return false;
        }
    }
