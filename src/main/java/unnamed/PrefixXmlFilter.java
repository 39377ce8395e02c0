/*
 * Accepts a file name only when it starts with the given prefix and ends with .xml, both
 * case-sensitive; the directory argument is ignored.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class PrefixXmlFilter implements FilenameFilter 
  {
  private final String prefix;
  final OfflineStore store;
  
  PrefixXmlFilter(OfflineStore store, String prefix) 
    {
    this.store = store;
    this.prefix = prefix;
    }
    
  @Override
  public boolean accept(File dir, String name) 
    {
    if (name.startsWith(prefix) && name.endsWith(".xml"))
      return true;
    else
      return false;
    }
  }
