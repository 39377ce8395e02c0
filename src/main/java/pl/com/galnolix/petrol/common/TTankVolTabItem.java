package pl.com.galnolix.petrol.common;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.FieldAccessor;
import unnamed.FieldStruct;
import unnamed.DataException;

/**
 * Pomiar wysokości <-> objętość dla tabeli litrażowej
 */

public class TTankVolTabItem implements ITankVolTabItem {

	// --- POLA PRYWATNE ---

	/**
	 * Wysokość poziomu paliwa w milimetrach
	 */
	private int heightMm = 0;

	/**
	 * Objętość w litrach
	 */
	private INumber volume = TNumbersFactory.ZERO;

	/**
	 * The volume object is kept by reference, not copied.
	 */
	public TTankVolTabItem( int heightMm, INumber volume ) {
		this.heightMm = heightMm;
		this.volume = volume;
	}

	/**
	 * Reads the "height" and "volume" fields that asUdr writes.
	 */
	public TTankVolTabItem( FieldAccessor tvai ) throws DataException {
		this.heightMm = tvai.getInteger( "height" );
		this.volume = TNumbersFactory.createNumber( tvai.getBigDecimal( "volume" ) );
	}

	// --- METODY POMOCNICZE / PRYWATNE / CHRONIONE ---

	public FieldAccessor asUdr() {
		FieldStruct tvai = new FieldStruct();
		tvai.setInteger( "height", heightMm );
		tvai.setBigDecimal( "volume", volume.asBigDecimal() );

		return tvai;
	}

	public int compareTo( ITankVolTabItem tvi ) {
		// Orders by height only, so items at one height with different volumes compare equal.
		return this.heightMm < tvi.getHeightMm() ? -1 : this.heightMm == tvi.getHeightMm() ? 0 : 1;
	}

	@Override
	public int compareTo( Object obj ) {
		return this.compareTo( (ITankVolTabItem)obj );
	}

	// --- NAGŁÓWKI METOD EKSPORTOWANYCH

	/**
	 * <p>
	 * <b>Wysokość poziomu paliwa w milimetrach</b>
	 * </p>
	 * @return INT
	 */
	public int getHeightMm() {
		return this.heightMm;
	}

	/**
	 * <p>
	 * <b>Objętość w litrach</b>
	 * </p>
	 * @return INumber
	 */
	public INumber getVolume() {
		return this.volume;
	}

	/**
	 * Hash is the height, in line with compareTo rather than with volume.
	 */
	public int hashCode() {
		return this.heightMm;
	}

	public void setHeightMm( int heightMm ) {
		this.heightMm = heightMm;
	}

	public void setVolume( INumber volume ) {
		this.volume = volume;
	}
}
