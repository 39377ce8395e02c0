/*
 * Holds one VAT-rate record read once from a FieldAccessor: an integer id, an external id, a value
 * as INumber and an active flag, exposed only through getters.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.FieldAccessor;
import unnamed.DataException;

class Dialog2{
	private int vatRateId;
    private String externalId;
    private INumber value;
    private boolean active;
                    
/**
 * Reads the fields named VatRateId, Externalid, Value and isactive; a DataException from the
 * accessor propagates and no object is built.
 */
Dialog2(FieldAccessor ixion) throws DataException{
    vatRateId = ixion.getInteger("VatRateId");
    externalId = ixion.getString("Externalid");
    value = TNumbersFactory.createNumber(ixion.getBigDecimal("Value"));
    active = ixion.getBoolean("isactive");
    
}

    int getVatRateId(){
        return vatRateId;
    }
    String getExternalId(){
        return externalId;
    }
    
    INumber getValue(){
        return value;
    }
    
    boolean isActive(){
        return active;
    }
}
