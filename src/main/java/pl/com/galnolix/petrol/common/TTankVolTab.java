/*
 * Holds a tank's volume table, a map from fuel height in millimetres to volume, kept in ascending
 * height order in a synchronized TreeMap. Tables can be read from and written to a FieldAccessor
 * structure, copied, and compared. height2volume turns a measured height into a volume by linear
 * interpolation between the nearest rows, or by extrapolating from one row toward zero at zero
 * height. Most methods that walk the map lock the table object itself, not the map's internal
 * lock.
 */
package pl.com.galnolix.petrol.common;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.DataException;
import unnamed.DataType4;
import unnamed.StructValue;
import unnamed.StringUtils;
import unnamed.ValueList3;

public class TTankVolTab extends TUdrXmlElement implements Comparable, ITankVolTab {

	/**
	 * Dane
	 */
	private SortedMap data = Collections.synchronizedSortedMap( new TreeMap() );
	private int number;

	public TTankVolTab( int number ) {
		this.number = number;
	}

	public TTankVolTab( int number, int id ) {
		this.number = number;
		this.setId( id );
	}

	/**
	 * The caller's map is stored as is, so later changes to it show up in this table.
	 */
	public TTankVolTab( SortedMap data, int number ) {
		this.data = data;
		this.number = number;
	}

	/**
	 * Reads id through the superclass, then the "number" field and each row of "Table"; rows
	 * sharing a height keep only the last one read.
	 */
	public TTankVolTab( FieldAccessor tva ) throws DataException {
		super( tva );
		number = tva.getInteger( "number" );
		ValueList3 table = tva.getTable( "Table" );
		for ( int i = 0; i < table.size(); i++ ) {
			TTankVolTabItem newItem = new TTankVolTabItem( (FieldAccessor)table.getItem( i ) );
			data.put( newItem.getHeightMm(), newItem );
		}
	}

	/**
	 * Throws DataException from the superclass when id is 0; rows are written in ascending height
	 * order because the map is sorted.
	 */
	public synchronized FieldStruct asUdr() throws DataException {
		FieldStruct tva = super.asUdr();
		tva.setInteger( "number", number );
		StructValue table = new StructValue( DataType4.STRUCT );
		for ( Iterator iterator = data.values().iterator(); iterator.hasNext(); ) {
			TTankVolTabItem item = (TTankVolTabItem)iterator.next();
			table.add( item.asUdr() );
		}
		tva.setTable( "Table", table );

		return tva;
	}

	public synchronized TTankVolTab duplicate() {
		return duplicate( true );
	}

	/**
	 * Builds new item objects with each volume passed through createNumber; withId false leaves
	 * the copy's id at 0, which makes its asUdr throw.
	 */
	public synchronized TTankVolTab duplicate( boolean withId ) {
		TTankVolTab result = new TTankVolTab( number );
		if ( withId ) result.setId( this.getId() );
		for ( Iterator iterator = data.values().iterator(); iterator.hasNext(); ) {
			TTankVolTabItem origItem = (TTankVolTabItem)iterator.next();
			TTankVolTabItem newItem = new TTankVolTabItem(
				origItem.getHeightMm(),
				TNumbersFactory.createNumber( origItem.getVolume() ) );
			result.data.put( newItem.getHeightMm(), newItem );
		}

		return result;
	}

	public int getNumber() {
		return number;
	}

	/**
	 * The array is ordered by ascending height.
	 */
	public ITankVolTabItem[] getTable() {
		return (ITankVolTabItem[])data.values().toArray(
			new TTankVolTabItem[data.size()] );
	}

	/**
	 * Example with rows 100mm=200L and 200mm=500L: at 150mm vPerMm=300/100=3 and the result is
	 * 200+50*3=350; at 50mm only the tail exists, vPerMm=200/100=2 and the result is 200-50*2=100;
	 * at 300mm only the head exists, vPerMm=500/200=2.5 and the result is 500+100*2.5=750.
	 */
	public synchronized INumber height2volume( int heightMm ) {
		// Generacja objetosci na podstawie heightMm przy uzyciu interpolacji

		// Jezeli nie podano tablicy - zwracam zero
		if ( this.data.size() == 0 ) return TNumbersFactory.ZERO;

		// Jezeli pozycja znaleziona bezposrednio - od razu zwracam wartosc przypisana
		TTankVolTabItem foundItem = (TTankVolTabItem)this.data.get( heightMm );
		if ( foundItem != null ) return foundItem.getVolume();

		// Znajduje najblizszy head i tail
		TTankVolTabItem head = null;
		TTankVolTabItem tail = null;
		// headMap holds keys strictly below heightMm and tailMap keys at or above it, but an exact
		// match has already returned, so the tail is strictly above.
		SortedMap headMap = this.data.headMap( heightMm );
		if ( headMap.size() > 0 ) head = (TTankVolTabItem)headMap.get( headMap.lastKey() );
		SortedMap tailMap = this.data.tailMap( heightMm );
		if ( tailMap.size() > 0 ) tail = (TTankVolTabItem)tailMap.get( tailMap.firstKey() );

		INumber myResult = null;
		INumber vPerMm = TNumbersFactory.ZERO;
		// The per-millimetre rate is divided to 4 digits of precision, while the final result is
		// rounded to 2.
		int nPrecision = 4;
		int nScale = 2;
		// Przy niepustej tablicy zawsze jest jakis head albo tail
		if ( ( head == null ) && ( tail == null ) ) {
			System.err.println( "Brak danych aby wyznaczyć objętość, head = null, tail = null" );
			return TNumbersFactory.ZERO;
		}

		if ( head == null ) {
			// Brak mapki z head
			// Wyliczam objetosc korzystajac z tail
			vPerMm = tail.getVolume().divideStd(
				TNumbersFactory.createNumber( tail.getHeightMm() ),
				nPrecision );
			myResult = tail.getVolume().subtract(
				TNumbersFactory.createNumber( tail.getHeightMm() - heightMm ).multiply( vPerMm ) );
		}
		else if ( tail == null ) {
			// Brak mapki z tail
			// Wyliczam objetosc korzystajac z head
			vPerMm = head.getVolume().divideStd(
				TNumbersFactory.createNumber( head.getHeightMm() ),
				nPrecision );
			myResult = head.getVolume().add(
				TNumbersFactory.createNumber( heightMm - head.getHeightMm() ).multiply( vPerMm ) );
		}
		else {
			// Wyliczam objetosc korzystajac z head i tail
			vPerMm = tail.getVolume().subtract( head.getVolume() ).divideStd(
				TNumbersFactory.createNumber( tail.getHeightMm() - head.getHeightMm() ),
				nPrecision );
			myResult = head.getVolume().add(
				TNumbersFactory.createNumber( heightMm - head.getHeightMm() ).multiply( vPerMm ) );
		}

		// Zaokraglam wynik do dwoch miejsc po przecinku
		return myResult.round( nScale );
	}

	public void setNumber( int number ) {
		this.number = number;
	}

	/**
	 * Replaces all rows with new item objects built from each item's height and volume, so a
	 * duplicate height keeps the last item given.
	 */
	public synchronized void setTable( ITankVolTabItem... items ) {
		this.data.clear();
		for ( ITankVolTabItem tankVolTabItem : items ) {
			this.data.put( tankVolTabItem.getHeightMm(), new TTankVolTabItem( tankVolTabItem
				.getHeightMm(), tankVolTabItem.getVolume() ) );
		}
	}

	public String toString() {
		return String.format(
			"id=%d, nr=%d, rozmiar=%d",
			this.getId(),
			this.number,
			this.data.size() );
	}

	/**
	 * Orders by id, then number, then row count, then compares volumes height by height in
	 * ascending order; a height missing from the other table gives 1. The argument is copied
	 * before this table is locked, so the two locks are not held at once.
	 */
	public int compareTo( TTankVolTab ttab ) {
		ttab = ttab.duplicate();
		synchronized ( this ) {
		int result = StringUtils.compare( (long)this.getId(), (long)ttab.getId() );
		if ( result == 0 ) result = StringUtils.compare( (long)this.number, (long)ttab.getNumber() );
		if ( result == 0 ) result = StringUtils.compare( (long)this.data.size(), (long)ttab.getTable().length );
		if ( result == 0 ) {
			for ( Iterator iterator = this.data.entrySet().iterator(); iterator.hasNext(); ) {
				Map.Entry entry = (Map.Entry)iterator.next();
				TTankVolTabItem ttabi = (TTankVolTabItem)ttab.data.get( entry.getKey() );
				if ( ttabi == null ) {
					result = 1;
					break;
				}
				result = ( (TTankVolTabItem)entry.getValue() ).getVolume().compareTo( ttabi.getVolume() );
				if ( result != 0 ) break;
			}
		}

		return result;
		}
	}

	@Override
	public int compareTo( Object obj ) {
		return this.compareTo( (TTankVolTab)obj );
	}
}
