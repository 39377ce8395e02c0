/*
 * Accepts files whose name starts with the given prefix and ends with .xml, both checked
 * case-sensitively. Null is rejected, and a directory with such a name passes as well.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

class XmlFileFilter implements FileFilter {
        XmlFileFilter(TransactionBuffer2 owner, String prefix2) {
            this.owner = owner;
            this.prefix = prefix2;
        }
    final TransactionBuffer2 owner;
    private final String prefix;
    @Override
    public boolean accept(File file) {
        if(file==null) {
            return false;
        }
        if(file.getName().startsWith(this.prefix) && file.getName().endsWith(".xml")) {
            return true;
        }
        return false;
    }
}
