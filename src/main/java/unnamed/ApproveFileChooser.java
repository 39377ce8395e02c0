/*
 * Configures a Swing file chooser opened at a given path. It preselects a file, labels the approve
 * button for choosing or saving, and in file modes filters the list by the given name.
 */
package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

class ApproveFileChooser extends JFileChooser {

	ApproveFileChooser(int mode, String path, String fileName, ChooserMode chooserMode, boolean caseSensitive) {
		super(path);

		if (mode != JFileChooser.DIRECTORIES_ONLY) {
			// An empty name, or directory mode, preselects the path's current-directory entry
			// instead of a named file.
			if (fileName != null && fileName.equals(""))
				setSelectedFile(new File(path + "/" + "."));
			else
				setSelectedFile(new File(path + "/" + fileName));
		} else
			setSelectedFile(new File(path + "/" + "."));

		if (chooserMode == ChooserMode.CHOOSE) {
			setApproveButtonText("Wybierz");
			if (mode == JFileChooser.DIRECTORIES_ONLY) {
				setApproveButtonToolTipText("Wybierz katalog");
			} else {
				setApproveButtonToolTipText("Wybierz plik");
			}
		} else {
			setApproveButtonText("Zapisz");
			setApproveButtonToolTipText("Zapisz plik");
		}
		setFileSelectionMode(mode);

		// filtr pokazujący tylko pliki pasujące do podanej nazwy
		if (mode != JFileChooser.DIRECTORIES_ONLY && fileName.length() > 0)
			setFileFilter(new ExtensionFileFilter(this, fileName, caseSensitive));
	}
}
