package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Reprezentuje nominał doładowania.
 */
class Denomination implements CatalogItem{

    /**
     * Back-reference to the catalog; not used within this class.
     */
    final DenominationList owner;

    private final String barcode;
    private final INumber value;

    /**
     * Tworzy nominał doładowania.
     * 
     * @param barcode kod kreskowy tego produktu
     * @param value wartość doładowania
     */    
    Denomination(DenominationList owner, String barcode, INumber value){
        this.owner = owner;
        this.barcode = barcode;
        this.value = value;
    }

    /**
     * Zwraca kod kreskowy towaru.
     * 
     * @return kod kreskowy
     */
    @Override
    public String getCode(){
        return barcode;
    }

    /**
     * Zwraca wartość nominału.
     * 
     * @return wartość doładowania
     */
    @Override
    public INumber getPrice() {
        return value;
    }

    /**
     * Brak rabatu.
     * 
     * @return zawsze <code>null</code>
     */
    @Override
    public INumber getLimit() {
        // Null here means no discount, not zero.
        return null;
    }
}
