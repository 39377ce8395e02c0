/*
 * Accepts file names starting with frob_print, which matches both the plain and the dated print
 * logs.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class PrintFileFilter implements FilenameFilter {
	public boolean accept(File dir, String name) {		
		if(name.startsWith("frob_print")) {
			return true;
		} else {
			return false;
		}
   }
}
