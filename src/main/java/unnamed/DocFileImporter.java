package unnamed;

import java.io.File;
import java.io.FilenameFilter;

import pl.com.galnolix.configurable.IConfigEditor;
import pl.com.galnolix.configurable.ISelector;
import pl.com.galnolix.configurable.ISelector.ISelectionItem;
import pl.com.galnolix.configurable.ISingleParamDef;

/**
* Abstrakcyjna klasa dla modułu importu plików dokumentów w formacie rekord
* per linia.
*/
public abstract class DocFileImporter implements DocumentImporter2 {

	/**
	 * Must stay index-aligned with actionCodes: label i describes code i.
	 */
	public static final String[] actionLabels = { ImportMessages.getInstance().getString("AbstractDocFileImporter.Pozostawic"),
			ImportMessages.getInstance().getString("AbstractDocFileImporter.Usunac"),
			ImportMessages.getInstance().getString("AbstractDocFileImporter.Archiwizowac") };

	/**
	 * Setting values for DeleteFileAfterImport, matched ignoring case: keep the file, delete it,
	 * or archive it.
	 */
	public static final String[] actionCodes = { "N", "Y", "ARCHIW" };

	private String  selectedFile = "";

  UdrIdFactory fileUtils = null;

	String pathSeparator = "";

	FileAfterImportAction afterImportAction = FileAfterImportAction.NOTHING;

	private SectionParams settings;

	/**
	 * Sciezka do katalogu importu.
	 */
	String importPath = "";

	/**
	 * Base for importers of line-per-record document files. It reads its settings once, at
	 * construction.
	 */
	public DocFileImporter( SectionParams settings ) {
		super();
    fileUtils = UdrIdFactoryProvider.create();
		this.settings = settings;
		importPath = settings.getStringOr( "ImportPath", "./importy" );
		pathSeparator = System.getProperty("file.separator");
		// pobranie ustawienia dotyczącego czynności po imporcie pliku
		String deleteMode = settings.getStringOr("DeleteFileAfterImport", actionCodes[1]);
		// A value that matches none of the codes leaves the action at NOTHING.
		if( deleteMode.equalsIgnoreCase(actionCodes[0] ) ) {
			afterImportAction = FileAfterImportAction.NOTHING;
		}
		else
		if( deleteMode.equalsIgnoreCase(actionCodes[1]) ) {
			afterImportAction = FileAfterImportAction.DELETE;
		}
		else
		if( deleteMode.equalsIgnoreCase(actionCodes[2]) ) {
			afterImportAction = FileAfterImportAction.ARCHIVE;
		}
	}

	// abstrakcyjne metody
	
	/**
	* Odczytuje z linii i tworzy egzemplarz obiektu dokumentu. W razie błędu
	* danych rzuca stosowny wyjątek.
	*/
	protected abstract DocumentData parseLine( String line ) throws ImportException2;

	/**
	* Zwraca filtr nazw plików.
	*/
	protected abstract FilenameFilter getFileFilter();
	
	/**
	* Oznacza czy podana linia ma być pominięta
	*/
	protected abstract boolean isExcluded( String line );

	/**
	* Zwraca nazwę modułu importu.
	*/
  public String getName() {
  	return ImportMessages.getInstance().getString("AbstractDocFileImporter.Import_towarow_na_dokument");
  }

  /**
   * Metoda wybiera jeden z plików z katalogu importu i podłącza go jako
   * aktualny.
   * @param selector obiekt wyboru pliku
   * @return true w razie sukcesu
   */
	public boolean selectFile(ISelector selector) {
  	// With no filter, every entry in the directory is listed, including subdirectories.
  	FilenameFilter filter = getFileFilter();
  	File file = new File( importPath );
  	String[] fileNames;
  	if( filter == null ) {
  		fileNames = file.list();
  	}
  	else {
  		fileNames = file.list(filter);
  	}
  	// File.list returns null when the path is not a readable directory; an empty list then offers
  	// no choice.
  	if( fileNames == null )
  		fileNames = new String[] {};
  	ISelectionItem[] items = new ISelectionItem[fileNames.length];
  	for(int i=0;i < fileNames.length; i++ )
  		items[i] = new FileSelectionItem( this, i, fileNames[i] );
  	Value2 itemId = selector.singleSelect(items);
  	if ( itemId != null ) {
  		try {
  			int index = fileUtils.getIntValue(itemId);
  			// For example, "./importy" with "/" and "a.txt" gives "./importy/a.txt".
  			selectedFile = importPath + this.pathSeparator + fileNames[index];
  			return true;
  		} catch (DataException e) {
  			e.printStackTrace();
  			return false;
  		}
  	}
  	return false;
	}

	/**
	* Otwiera dokument z wybranego pliku do importu. Gdy plik nie został
	* wybrany, rzuca wyjątek.
	*/
	public ImportResult openDocument() throws ImportException2 {
   	// An empty path means selectFile has not succeeded yet.
   	if( selectedFile.length() == 0 )
   		throw new ImportException2( ImportMessages.getInstance().getString("AbstractDocFileImporter.Plik_nie_zosta_wybrany") );
   	return new ImportDocument(this,  selectedFile );
	}
	
  /**
   * Umożliwia zmianę konfiguracji importu pliku.
   */
	public boolean configure(IConfigEditor editor) throws ConfigException2 {
		ISingleParamDef[] defs = new ISingleParamDef[]{
				new ImportPathParamDef( this, ImportMessages.getInstance().getString("AbstractDocFileImporter.Katalog_importu"), importPath )
		};
		if( editor.editConfig(defs) ) {
			// The edited value is also written to the settings so that it persists.
			importPath = defs[0].getValue();
			settings.setString("ImportPath", importPath);
			return true;
		}
		return false;
	}
	
}
