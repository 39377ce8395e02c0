/*
 * Base class for elements that carry an integer id, where 0 means no id has been set. asUdr starts
 * a FieldStruct for subclasses to fill, and with checking on it rejects a missing id by throwing
 * DataException.
 */
package pl.com.galnolix.petrol.common;

import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.FieldStruct;

public class TUdrXmlElement {

	protected int id;

	protected TUdrXmlElement() {
		super();
		this.id = 0;
	}

	protected TUdrXmlElement( FieldAccessor fields ) throws DataException {
		this();
		this.id = fields.getInteger( "id" );
	}

	public int getId() {
		return this.id;
	}

	protected void setId( int nowyId ) {
		this.id = nowyId;
	}

	protected FieldStruct asUdr() throws DataException {
		return this.asUdr( true );
	}

	/**
	 * With checkNull false the struct is returned empty, without an "id" field and without the id
	 * check.
	 */
	protected FieldStruct asUdr( boolean checkNull ) throws DataException {
		if ( checkNull ) this.checkIdNull();
		FieldStruct result = new FieldStruct();
		if ( checkNull ) {
			result.setInteger( "id", this.id );
		}

		return result;
	}

	private void checkIdNull() throws DataException {
		if ( this.id == 0 ) throw new DataException( "Brak identyfikatora" );
	}
}
