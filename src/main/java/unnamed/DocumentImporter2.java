package unnamed;

import pl.com.galnolix.configurable.IConfigurable;
import pl.com.galnolix.configurable.ISelector;

/**
 * Interfejs modułu importu pliku dokumentów. Za pomocą tego modułu import
 * w pierwszym kroku wskazuje plik do importu. Moduł przechowuje konfigurację.
 */
public interface DocumentImporter2 extends IConfigurable {

	/**
	 * Metoda wybiera plik do analizy. Plik ten jest zachowywany w tworzonym
	 * module. W razie rezygnacji, lub błędu wyboru pliku zwraca wartość false.
   */
	public boolean selectFile(ISelector selector);

	/**
   * Otwiera dokument do importu.
   */
  public ImportResult openDocument() throws ImportException2;
  
}
