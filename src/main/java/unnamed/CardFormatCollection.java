/*
 * Keeps the card formats (FieldDescriptor) as a ColumnMetaData table in which each index is one
 * format. The column getters each read one property of that format: prefix as label, customer code
 * as type, expiry as format, discount as alias, and the format's color. The constructor copies the
 * given formats and sorts them by prefix, ignoring case. add appends without sorting, so callers
 * such as CardFormatSaveCommand call sort after it. Every indexed member except isSelectable
 * rejects an index outside 0 to size minus 1 with CurrencyListException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public class CardFormatCollection implements ColumnMetaData {

    /**
     * Raw list that only add and the constructor fill, with FieldDescriptor entries; the casts in
     * the getters depend on that.
     */
    private ArrayList cards = new ArrayList();

    @Override
	public int getColumnCount() {
        // The number of formats, which CardFormatTableModel uses as its row count.
        return cards.size();
    }

    FieldDescriptor get( int index ) throws CurrencyListException {

        if (index < 0 || index >= cards.size()) {
            throw (new CurrencyListException( "Indeks formatu karty spoza zakresu: " + index ) );
        }

        return ((FieldDescriptor) cards.get( index ));
    }

    void remove( int index ) throws CurrencyListException {

        if (index < 0 || index >= cards.size()) {
            throw (new CurrencyListException( "Indeks formatu karty spoza zakresu: " + index ) );
        }

        cards.remove( index );
    }

    void add( FieldDescriptor card ) {
        cards.add( card );
    }


    @Override
	public String getColumnType( int index ) throws CurrencyListException {

        if (index < 0 || index >= cards.size()) {
            throw (new CurrencyListException( "Indeks formatu karty spoza zakresu: " + index ) );
        }

        return (((FieldDescriptor) cards.get( index )).getListener().getCustomerCode());
    }

    @Override
	public String getColumnAlias( int index ) throws CurrencyListException {

	if (index < 0 || index >= cards.size()) {
	    throw (new CurrencyListException( "Indeks formatu karty spoza zakresu: " + index ) );
	}

	return (((FieldDescriptor) cards.get( index )).getListener().getDiscount());
    }

    @Override
	public Value2 getColumnColor( int index ) throws CurrencyListException {

	if (index < 0 || index >= cards.size()) {
	    throw (new CurrencyListException( "Indeks formatu karty spoza zakresu: " + index ) );
	}

	return (((FieldDescriptor) cards.get( index )).getColor());
    }

    @Override
	public String getColumnLabel( int index ) throws CurrencyListException {

        if (index < 0 || index >= cards.size()) {
            throw (new CurrencyListException( "Indeks formatu karty spoza zakresu: " + index ) );
        }

        return (((FieldDescriptor) cards.get( index )).getListener().getPrefix());
    }

    @Override
	public String getColumnFormat( int index ) throws CurrencyListException {

        if (index < 0 || index >= cards.size()) {
            throw (new CurrencyListException( "Indeks formatu karty spoza zakresu: " + index ) );
        }

        return (((FieldDescriptor) cards.get( index )).getListener().getExpiry());
    }

	/**
	 * False for any index; no range check is made here.
	 */
	public boolean isSelectable( int index ) throws CurrencyListException {
        return false;
    }

    void sort() {
        Collections.sort( cards, new CardFormatPrefixComparator( this ) );
    }

    /**
     * Any exception while copying or sorting is replaced by CARD_FORMAT_READ_ERROR without its
     * cause. Examples are a null array, or a null prefix met during a comparison.
     */
    public CardFormatCollection( FieldDescriptor[] descriptors ) throws CustomerEditingException {
        try {
            for (int i = 0; i < descriptors.length; i++) {
                cards.add( descriptors[i] );
            }

            Collections.sort( cards, new CardFormatPrefixComparator( this ) );

        } catch (Exception e) {
            throw (new CustomerEditingException( CustomerErrorCode.CARD_FORMAT_READ_ERROR ) );
        }
    }

}
