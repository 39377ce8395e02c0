/*
 * Holds numeric-coded messages for a LoyaltyTransaction, filled from the Messages table of a
 * gateway document and searched by code.
 */
package unnamed;

import java.util.ArrayList;

class MessageTable {

	/**
	 * Obiekt nadrzędny
	 */
	final LoyaltyTransaction owner;

	/**
	 * Lista komunikatów
	 */
	ArrayList entries;

	/**
	 * Tworzy nowy obiekt
	 */
	public MessageTable( LoyaltyTransaction owner ) {
		this.owner = owner;
		/* inicjalizacja */
		this.entries = new ArrayList();
	}

	/**
	 * Tworzy nowy obiekt
	 */
	MessageTable( LoyaltyTransaction owner, FieldAccessor data ) {
		this.owner = owner;
		/* inicjalizacja */
		this.entries = new ArrayList();
		/* wykonujemy */
		try {
			// Tabela komunikatów
			ValueList3 messages = data.getTable( "Messages" );
			// Each row's Code must be a decimal integer. A DataException stops reading and keeps
			// the rows already added, while a NumberFormatException passes out of the constructor.
			for ( int i = 0; i < messages.size(); i++ ) {
				// Wiersz pojedynczej komunikatu
				FieldAccessor record = (FieldAccessor)messages.getItem( i );
				String value1 = record.getString( "Code" );
				String value2 = record.getString( "Message" );
				this.addMessage( new Integer( value1 ).intValue(), value2 );
			}
		} catch ( DataException exception ) {

		}
	}

	void addMessage( int code, String message ) throws DataException {
		entries.add( new MessageEntry( this, code, message ) );
	}

	/**
	 * Linear search that returns the first entry with the code, so with duplicates the earliest
	 * row wins; returns null if no entry matches.
	 */
	String findMessage( int code ) {

		/* szukamy tabeli szykanych komunikatów */
		for ( int i = 0; i < entries.size(); i++ ) {
			if ( ((MessageEntry)entries.get( i )).code == code ) {
				return ((MessageEntry)entries.get( i )).message;
			}
		}
		return null;
	}

}
