/*
 * Accumulates the number and summed value of payments of one external payment type. It exports
 * them as a record with ExtType, Count and Value fields.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.FieldAccessor;
import unnamed.FieldStruct;

class PaymentTypeTotal {

    int extType;
    int count;
    INumber value;
    
    public PaymentTypeTotal(int extType) {
        this.extType = extType;
        count = 0;
        value = TNumbersFactory.ZERO;
    }

    /**
     * Each call counts one payment. For example, adding 10 and 5.50 gives a count of 2 and a value
     * of 15.50.
     */
    void addValue(INumber arg) {
        ++count;
        value = value.add(arg);
    }

    FieldAccessor toRecord() {
        FieldStruct record = new FieldStruct();

        record.setInteger("ExtType", extType);
        record.setInteger("Count", count);
        record.setBigDecimal("Value", value.asBigDecimal());

        return record;
    }
}
