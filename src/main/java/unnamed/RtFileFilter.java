/*
 * Accepts file names that start with "rt_" and end with ".xml" in any letter case, which selects
 * the receipt files named by ReceiptFileWriter and skips the archive subfolder.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Przepuszcza pliki pokwitowań o nazwach rt_*.xml
 */
class RtFileFilter implements FilenameFilter{

    final ReceiptFileWriter owner;
    
    RtFileFilter(ReceiptFileWriter owner){
        this.owner = owner;
    }
    
    @Override
    public boolean accept(File dir, String name) {
        //o prawidłowej nazwie
        if(name.toLowerCase().startsWith("rt_")
                && name.toLowerCase().endsWith(".xml")
                ){
            return true;
        }else
            return false;
    }
    
}
