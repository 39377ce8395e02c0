package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the whole file into memory at construction and parses each line lazily, on request.
 */
class ImportDocument implements ImportResult {
  
  final DocFileImporter importer;

	private RandomAccessFile reader;

	private String line;

	private String filePath;

	private ArrayList lines;

	public ImportDocument( DocFileImporter importer, String filePath ) throws ImportException2 {
		super();
		this.importer = importer;
		reader = null;
		line = "";
		this.filePath = "";
		lines = new ArrayList();
		try {
			this.filePath = filePath;
			reader = new RandomAccessFile( filePath, "r" );
			boolean reading = true;
			while( reading ) {
				line = reader.readLine();
				// Reading stops at end of file or at the first empty line; any lines after a blank
				// one are never imported.
				if( line == null || line.length() == 0 )
					break;
				if( !importer.isExcluded(line) )
					lines.add( line );
			}
			// Close is skipped if readLine throws, because there is no finally block.
			reader.close();
		} catch ( FileNotFoundException e ) {
			throw new ImportException2( ImportMessages.getInstance().getString("AbstractDocFileImporter.Blad_otwarcia_pliku_do_importu")+filePath );			
		} catch ( IOException e ) {
			throw new ImportException2( ImportMessages.getInstance().getString("AbstractDocFileImporter.Blad_otwarcia_pliku_do_importu")+filePath );			
		}
	}

	/**
	 * Metoda wywoływana po zakończeniu importu.
	 */
	public void finishImport() {
		// NOTHING has no case, so the file stays in place.
		switch( importer.afterImportAction ) {
			case DELETE:
				File file = new File(filePath);
				file.delete();
				break;
			case ARCHIVE:
				String importDir = importer.importPath;
				if( !importDir.endsWith(importer.pathSeparator) )
					importDir = importDir + importer.pathSeparator;
				// The archive goes into an "archiwum" subdirectory of the import directory,
				// created when it is missing.
				String archivePath = importDir + "archiwum"+importer.pathSeparator;
				if( !(new File(archivePath)).exists() )
					(new File(archivePath)).mkdir();
				String name = (new File(filePath)).getName();
				// For example, "dok.txt" becomes "dok_20240101120000000.arch". A name with no dot
				// makes lastIndexOf return -1 and substring throw.
				final String archiveName = name.substring(0, name.lastIndexOf(".")) + "_" + DateFactory.now().format2("yyyyMMddHHmmssSSS")+".arch";
				(new File(filePath)).renameTo(new File(archivePath+archiveName));
		}
	}

	/**
	* Zwraca pozycję wg. indeksu. W razie błędu zwraca wyjątek.
	*/
	public DocumentData getItem( int index ) throws ImportException2 {
		// Each call parses the line again; no result is cached.
		if( index >= 0 && index < lines.size() )
			return importer.parseLine( (String) lines.get(index) );
		else
			throw new ImportException2( ImportMessages.getInstance().getString("AbstractDocFileImporter.Indeks_pozycji_dokumentu_poza_zakresem")+index );
	}

	/**
	* Zwraca ilość pozycji w dokumencie.
	*/
	public int getItemCount() {
		return lines.size();
	}

  public CalendarDate getDate() {
    return null;
  }

  public Integer getPriority() {
    return null;
  }

  public Integer getPaymentId() {
    return null;
  }

  public CalendarDate getPaymentDate() {
    return null;
  }

  public String getDocNumber() {
    return null;
  }

  public String getDocDate() {
    return null;
  }

  public String getItemName() {
    return null;
  }

  public String getLabelName() {
    return null;
  }

  public String getStatus() {
    return null;
  }

  public String getCode() {
    return null;
  }

  public String getName() {
    return null;
  }

  public String getBarcode() {
    return null;
  }

  public String getItemCode() {
    return null;
  }

  public String getNote() {
    return null;
  }

  public String getReference() {
    return null;
  }

  public String getPartner() {
    return null;
  }

  public String getSource() {
    return null;
  }

  public String getCustomerNip() {
    return null;
  }

  public String getRemark() {
    return null;
  }

  public boolean isTaxFree() {
    return false;
  }

  public boolean isReadOnly() {
    return false;
  }

	/**
	 * Each call returns a new identifier, so the value is not stable between calls.
	 */
	public Value2 getItemId() {
  	return DataUtils.newIdentifier();
  }

  public DocumentEditType getDocumentType() {
    return null;
  }

  public Value2 getParentId() {
    return null;
  }

  public String getExtraInfo() {
    return null;
  }

  public String getLabelMode() {
    return null;
  }

  public String getComment() {
    return "";
  }

  public String getQuantityInfo() {
    return null;
  }

  public String getPriceInfo() {
    return null;
  }

  public boolean isDeleted() {
    return false;
  }

  public boolean isClosed() {
    return false;
  }

  public String getUnitPriceText() {
    return "";
  }

  public CalendarDate getCreatedDate() {
    return null;
  }

  public HashMap getAttributes() {
    return null;
  }

}
