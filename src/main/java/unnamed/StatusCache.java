/*
 * Holds the tank and hose records of one station status document, with its mode, update time and
 * document number, and turns them into a FieldStruct. addTank and addHose append records and set
 * dirty; records are read back by index, and an index out of range becomes a StationException.
 * clear resets every field to its starting value. toStruct writes DateTime, DataSource and
 * DocNumber plus the two tables; a record whose conversion fails is logged and left out, so a
 * table can hold fewer rows than the matching count.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.logging.Level;

class StatusCache
{
	private final Logger2	logger;
	/**
	 * Raw lists holding TankRecord and HoseRecord objects; sortTanks and sortHoses need these
	 * elements to be Comparable, or Collections.sort throws ClassCastException.
	 */
	private ArrayList tanks = new ArrayList();
	private ArrayList hoses = new ArrayList();

	ControlMode mode = ControlMode.Auto;
	CalendarDate lastUpdate = DateFactory.now();
	String docNumber = "";
	/**
	 * Set by addTank and addHose and cleared by clear; no other code in this class changes it.
	 */
	boolean dirty = false;

	StatusCache( Logger2 logger )
	{
		this.logger = logger;
	}

	void clear()
	{
		tanks.clear();
		hoses.clear();
		mode = ControlMode.Auto;
		lastUpdate = DateFactory.now();
		docNumber = "";
		dirty = false;
	}

	int getTankCount()
	{
		return tanks.size();
	}

	int getHoseCount()
	{
		return hoses.size();
	}

	TankRecord getTank( int index ) throws StationException
	{
		try
		{
			return (TankRecord) tanks.get( index );
		}
		catch ( IndexOutOfBoundsException e )
		{
			throw new StationException( "Nieprawidłowy numer linii ze zbiornikiem: " + index, e );
		}
	}

	HoseRecord getHose( int index ) throws StationException
	{
		try
		{
			return (HoseRecord) hoses.get( index );
		}
		catch ( IndexOutOfBoundsException e )
		{
			throw new StationException( "Nieprawidłowy numer linii z wężem: " + index, e );
		}
	}

	void addTank( TankRecord record )
	{
		tanks.add( record );
		dirty = true;
	}

	void addHose( HoseRecord record )
	{
		hoses.add( record );
		dirty = true;
	}

	void sortTanks()
	{
		Collections.sort( tanks );
	}

	void sortHoses()
	{
		Collections.sort( hoses );
	}

	FieldAccessor toStruct()
	{
		FieldStruct struct = new FieldStruct();

		struct.setDate( "DateTime", lastUpdate.toJavaDate() );
		struct.setString( "DataSource", mode.toString() );
		struct.setString( "DocNumber", docNumber );

		StructValue tankStructs = new StructValue( DataType4.STRUCT );
		for ( TankRecord tank : (ArrayList<TankRecord>) tanks )
		{
			try
			{
				tankStructs.add( tank.toStruct() );
			}
			catch ( DataException ex )
			{
				logger.log( Level.SEVERE, "Błąd podczas dodawania stanu zbiornika do dokumentu", ex );
			}
		}
		struct.setTable( "TankTotalizers", tankStructs );

		StructValue hoseStructs = new StructValue( DataType4.STRUCT );
		for ( HoseRecord hose : (ArrayList<HoseRecord>) hoses )
		{
			try
			{
				hoseStructs.add( hose.toStruct() );
			}
			catch ( DataException ex )
			{
				logger.log( Level.SEVERE, "Błąd podczas dodawania licznika węża do dokumentu", ex );
			}
		}
		struct.setTable( "HoseTotalizers", hoseStructs );

		return struct;
	}
}
