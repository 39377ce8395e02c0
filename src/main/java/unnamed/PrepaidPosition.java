/*
 * Holds the data of one prepaid sale as the session moves it through verification,
 * preauthorization and authorization, and exposes it as a PrepaidDetail.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Pozycja prepaid.
 */
class PrepaidPosition implements PrepaidDetail{
    
    String name = "";
    String value = "";
    Value2 saleDate = null;
    TenderType2 paymentMethod = null;
    int sessionNumber;
    String telecode;
    String posVersion;
    /**
     * Set by the session in this order: productEntries, then preparedAuthorization, then
     * authorization. A null field marks how far the sale got.
     */
    ProductEntries productEntries = null;
    PreparedAuthorization preparedAuthorization = null;
    PrepaidAuthorization authorization = null;

    void clear(){
        name = "";
        value = "";
        saleDate = null;
        paymentMethod = null;
        sessionNumber = 0;
        telecode = "";
        productEntries = null;
        preparedAuthorization = null;
        authorization = null;
        posVersion = null;
    }

    @Override
    public String getId() {
        return this.name;
    }
    
    @Override
    public String getDescription(){
        // Before preauthorization the description falls back to the scanned product name.
        return (this.preparedAuthorization != null) ? this.preparedAuthorization.authName : this.value;
    }
    
    @Override
    public INumber getAmount(){
        // Before preauthorization the amount falls back to zero.
        return (this.preparedAuthorization != null) ? this.preparedAuthorization.amount : TNumbersFactory.ZERO;        
    }
    
    @Override
    public String getTerminalId() {
        // Returns posVersion, which the session fills with the service context's name.
        return this.posVersion;
    }
}
