package unnamed;

import javax.swing.JFileChooser;

public class FileChoosers {

	/**
	 * Zwraca instancję JFileChoosera, który prezentuje użytkownikowi okno otwierania pliku.
	 */
	public static JFileChooser createOpenChooser(String path, String fileName) {
		// Not case-sensitive, so the filter accepts only files whose whole name equals fileName
		// ignoring case.
		return new ApproveFileChooser(JFileChooser.FILES_ONLY, path, fileName, ChooserMode.CHOOSE, false);
	}

	/**
	 * Zwraca instancję JFileChoosera, który prezentuje użytkownikowi okno zapisywania pliku.
	 */
	public static JFileChooser createSaveChooser(String path, String fileName) {
		return new ApproveFileChooser(JFileChooser.FILES_ONLY, path, fileName, ChooserMode.SAVE, false);
	}

	/**
	 * Zwraca instancję JFileChoosera, który prezentuje użytkownikowi okno wyboru katalogu.
	 */
	public static JFileChooser createDirectoryChooser(String path) {
		// The empty name makes the chooser select the directory itself and install no filter.
		return new ApproveFileChooser(JFileChooser.DIRECTORIES_ONLY, path, "", ChooserMode.CHOOSE, false); //$NON-NLS-1$
	}

	/**
	 * Zwraca instancję JFileChoosera, który prezentuje użytkownikowi okno otwierania pliku,
	 * filtrując pliki po końcówce nazwy.
	 */
	public static JFileChooser createFilteredOpenChooser(String path, String fileName) {
		// Case-sensitive mode turns the filter into a suffix match, so fileName acts as an
		// extension.
		return new ApproveFileChooser(JFileChooser.FILES_ONLY, path, fileName, ChooserMode.CHOOSE, true);
	}
}
