/*
 * File filter accepting non-null files whose name starts with the prefix and ends in ".xml", for
 * example "tr_42.xml" for the prefix "tr_".
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

class TransactionFileFilter implements FileFilter {
	
	private final String prefix;
	final XmlTransactionStore owner;
	
	TransactionFileFilter(XmlTransactionStore owner, String prefix) {
		this.owner = owner;
		this.prefix = prefix;
	}

	public boolean accept(File afile) {
		if (afile != null && afile.getName().startsWith(prefix) && afile.getName().endsWith(".xml"))
			return true;
		return false;
	}
	
}
