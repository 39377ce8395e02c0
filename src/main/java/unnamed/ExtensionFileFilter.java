/*
 * File filter that shows only files matching the given name text and also uses that text as its
 * description.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ExtensionFileFilter extends FileFilter {

	private String description = ""; //$NON-NLS-1$
	private final boolean caseSensitive;
	final ApproveFileChooser chooser;

	public ExtensionFileFilter(ApproveFileChooser chooser, String description, boolean caseSensitive) {
		this.chooser = chooser;
		this.description = description;
		this.caseSensitive = caseSensitive;
	}

	@Override
	public boolean accept(File file) {
		if (file.isFile()) {
			// Case-sensitive mode accepts names ending with the text, e.g. data.xml for .xml;
			// otherwise a name must equal the text, ignoring case.
			if (caseSensitive ? file.getName().endsWith(description) : file.getName().compareToIgnoreCase(description) == 0) {
				return true;
			} else {
				return false;
			}
		}
		// Anything that is not a file, such as a directory, is accepted, so directories stay
		// visible.
		return true;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
