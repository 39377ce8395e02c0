package unnamed;

/**
 * Source of station documents: their counters and numbers, fuel products by barcode, and writing and saving a document.
 */
public interface PetrolDataSource
{
	int readDocumentCounter( RecordType type, CalendarDate date );

	String nextDocumentNumber( RecordType type, CalendarDate date, int requestedDocumentSeries );

	void writeDocument( FieldAccessor document, ProgressLogger progress ) throws StationException;

	boolean saveDocument();

	FuelInfo findProductByBarcode( String barcode );
}
