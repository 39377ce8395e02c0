/*
 * Holds the lines of one import file in memory and hands them, one at a time, to the owning
 * DocFileImporter for parsing. The constructor reads the whole file at once and keeps every line
 * the importer does not exclude. getItem parses one stored line on each call. close applies the
 * importer's after-import action to the file on disk. Most header getters return fixed values,
 * such as null, empty text or false, so a caller reading the header gets no data from the file.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;

class ImportDocument implements ImportResult {
  
  final DocFileImporter importer;

	private String line;

	private String filePath;

	/**
	 * Kept lines in file order, already filtered by isExcluded. An index given to getItem counts
	 * only these, so skipped lines leave no gaps.
	 */
	private ArrayList lines;

	public ImportDocument( DocFileImporter importer, String filePath ) throws ImportException2 {
		super();
		this.importer = importer;
		line = "";
		this.filePath = filePath;
		lines = new ArrayList();
		// The file is opened read-only in try-with-resources, so it is closed even when reading
		// throws. Both failure kinds are reported as one ImportException2 with the path appended.
		try ( RandomAccessFile reader = new RandomAccessFile( filePath, "r" ) ) {
			boolean reading = true;
			while( reading ) {
				line = reader.readLine();
				// Reading ends at end of file or at the first empty line, and nothing after a
				// blank line is read. A file whose first line is empty gives zero items.
				if( line == null || line.length() == 0 )
					break;
				// Excluded lines are dropped here and never reach parseLine.
				if( !importer.isExcluded(line) )
					lines.add( line );
			}
		} catch ( FileNotFoundException e ) {
			throw new ImportException2( ImportMessages.getInstance().getString("AbstractDocFileImporter.Blad_otwarcia_pliku_do_importu")+filePath );			
		} catch ( IOException e ) {
			throw new ImportException2( ImportMessages.getInstance().getString("AbstractDocFileImporter.Blad_otwarcia_pliku_do_importu")+filePath );			
		}
	}

	/**
	 * Metoda wywoływana po zakończeniu importu.
	 */
	public void close() {
		// NOTHING has no case, so the file is left in place. Items stay readable after close
		// because the lines are already in memory.
		switch( importer.afterImportAction ) {
			case DELETE:
				File file = new File(filePath);
				file.delete();
				break;
			case ARCHIVE:
				// The separator is added only when the path lacks a trailing one. For example,
				// "./importy" gives "./importy/archiwum/" where the separator is "/".
				String importDir = importer.importPath;
				if( !importDir.endsWith(importer.pathSeparator) )
					importDir = importDir + importer.pathSeparator;
				String archivePath = importDir + "archiwum"+importer.pathSeparator;
				// mkdir creates only the last directory level, so importPath itself has to exist,
				// as it does when the file was listed from it.
				if( !(new File(archivePath)).exists() )
					(new File(archivePath)).mkdir();
				String name = (new File(filePath)).getName();
				// For example, "dok.txt" becomes "dok_20240101120000000.arch". A name with no dot
				// keeps its whole name before the suffix.
				final String archiveName = (name.lastIndexOf(".") >= 0 ? name.substring(0, name.lastIndexOf(".")) : name) + "_" + DateFactory.now().format2("yyyyMMddHHmmssSSS")+".arch";
				(new File(filePath)).renameTo(new File(archivePath+archiveName));
		}
	}

	/**
	* Zwraca pozycję wg. indeksu. W razie błędu zwraca wyjątek.
	*/
	public DocumentData getItem( int index ) throws ImportException2 {
		// Each call parses the stored text again rather than caching a result. An index outside 0
		// to count minus 1 raises ImportException2 with the index appended.
		if( index >= 0 && index < lines.size() )
			return importer.parseLine( (String) lines.get(index) );
		else
			throw new ImportException2( ImportMessages.getInstance().getString("AbstractDocFileImporter.Indeks_pozycji_dokumentu_poza_zakresem")+index );
	}

	/**
	* Zwraca ilość pozycji w dokumencie.
	*/
	public int getItemCount() {
		// Counts kept lines only, so it matches the valid index range of getItem.
		return lines.size();
	}

  public CalendarDate getCreationDateTime() {
    return null;
  }

  public Integer getPriceLevel() {
    return null;
  }

  public Integer getPriceRetailPurchase() {
    return null;
  }

  public CalendarDate getIssueDateTime() {
    return null;
  }

  public String getDocNumber() {
    return null;
  }

  public String getExternalDocNumber() {
    return null;
  }

  public String getRecipientBankingAccount() {
    return null;
  }

  public String getRecipientName() {
    return null;
  }

  public String getRecipientPhoneNumber() {
    return null;
  }

  public String getRecipientPostalCode() {
    return null;
  }

  public String getRecipientStoreChainNumber() {
    return null;
  }

  public String getRecipientStreet() {
    return null;
  }

  public String getRecipientTown() {
    return null;
  }

  public String getSenderBankingAccount() {
    return null;
  }

  public String getSenderName() {
    return null;
  }

  public String getSenderPhoneNumber() {
    return null;
  }

  public String getSenderPostalCode() {
    return null;
  }

  public String getRecipientNip() {
    return null;
  }

  public String getSenderStoreChainNumber() {
    return null;
  }

  public boolean isChangedByFifo() {
    return false;
  }

  /**
   * Returns false, unlike DocumentData.isActive, whose default is true.
   */
  public boolean isActive() {
    return false;
  }

	/**
	 * Returns whatever DataUtils.newIdentifier gives on each call; nothing is stored.
	 */
	public Value2 getCustomerId() {
  	return DataUtils.newIdentifier();
  }

  public DocumentEditType getDocumentType() {
    return null;
  }

  public Value2 getLinkedCustomer() {
    return null;
  }

  public String getSenderStreet() {
    return null;
  }

  public String getSenderTown() {
    return null;
  }

  /**
   * Returns empty text rather than null, as getDescription does.
   */
  public String getOperatorExtId() {
    return "";
  }

  public String getSenderNip() {
    return null;
  }

  public String getEdiOriginalClearedDocumentNumber() {
    return null;
  }

  public boolean isSourcePurchaseValueBrutto() {
    return false;
  }

  public boolean isSourceRetailValueBrutto() {
    return false;
  }

  public String getDescription() {
    return "";
  }

  public CalendarDate getLastUpdate() {
    return null;
  }

  public HashMap getDescriptions() {
    return null;
  }

}
