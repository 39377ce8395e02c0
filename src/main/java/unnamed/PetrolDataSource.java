package unnamed;

/**
 * Source of station records per type and date, read by index within count.
 */
public interface PetrolDataSource
{
	int count( RecordType type, CalendarDate date );

	String getRecord( RecordType type, CalendarDate date, int index );

	void load( FieldAccessor struct, ProgressLogger progress );

	boolean isAvailable();

	FuelInfo getFuel( String code );
}
