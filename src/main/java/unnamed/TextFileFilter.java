/*
 * Accepts a file name when the part before its first dot starts with the prefix and the next part
 * is txt in any letter case.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class TextFileFilter implements FilenameFilter {

	final String prefix;
	final FileStringTable table;

	TextFileFilter(final FileStringTable table, final String prefix) {
		this.table = table;
		this.prefix = prefix;
	}

	@Override
	public boolean accept(File dir, String name) {
		final String [] tokens = name.split("[.]");

		// With the prefix msg, msg_pl.txt passes, while msg.old.txt fails because its second token
		// is old.
		if (tokens.length > 1 && tokens[0].startsWith(prefix) && tokens[1].equalsIgnoreCase("txt"))
		{
			return true;
		}

		return false;
	}
}
