/*
 * Accepts files whose name matches the owning replicator's label, using StringUtils.matchesMask as
 * the pattern test.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.io.File;
import java.io.FileFilter;

import unnamed.StringUtils;

class FileNameFilter
    implements FileFilter {

    final ProductReplicator context ;

    FileNameFilter ( ProductReplicator context ) {

        this.context = context ;
    }

    @Override
    public boolean accept ( File pathname ) {

        String name = pathname.getName() ;

        String pattern = context.label ;

        // The name and the pattern are both lowercased first, so matching ignores case.
        if ( StringUtils.matchesMask( name.toLowerCase(), pattern.toLowerCase() ) ) {

            return true ;
        }

        return false ;
    }
}
