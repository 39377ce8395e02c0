/*
 * Holds one query parameter: its field type, its value and its position among the ? placeholders,
 * with optional extra objects and a record, all read back through getters. NUMBER values are
 * converted when the object is built. A BigDecimal goes through
 * TNumbersFactory.createNumber(BigDecimal), and any other value is cast to INumber, so a value of
 * another type throws ClassCastException. The constructors that take a list object always set the
 * type to STRING and store that object unchanged as the value.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.FieldAccessor;
import unnamed.DetailedException;
import unnamed.DataException;

/*
 * Obsługa tworzenia i przetwarzania paramtetrów zapytań
 * 
 */
class SqlParam {

    private FieldType type;   //typ parametru
    private Object value;     //wartość parametru
    private int index;        //indeks parametru
    private Object extra1 = null;    //pole dodatkowe 1
    private Object extra2 = null;    //pole dodatkowe 2
    private Object extra3 = null;    //pole dodatkowe 3
    private Object extra4 = null;    //pole dodatkowe 4


    private FieldAccessor record = null; //obiekt udr

    /**
     * The query builders pass indexes starting at 1. For example, INTEGER with 5 at index 1 stores
     * 5 unchanged, while NUMBER with new BigDecimal(7) stores the INumber built from it.
     */
    SqlParam(FieldType type, Object value, int index) throws DetailedException
    {
        this.type = type;
        if( this.type==FieldType.NUMBER ){
            if( value instanceof  BigDecimal )
            this.value = TNumbersFactory.createNumber((BigDecimal)value);
            else
                this.value = TNumbersFactory.createNumber((INumber)value);
        }else
            this.value = value;
        this.index = index;
    }

    /**
     * The value is stored without conversion, and extra3 and extra4 stay null.
     */
    SqlParam(Object indeksList, int index, Object extra1, Object extra2)
    {
        type = FieldType.STRING;
        this.value = indeksList;
        this.index = index;
        this.extra1 = extra1;
        this.extra2 = extra2;
    }

    SqlParam(Object indeksList, int index, Object extra1, Object extra2, Object extra3, Object extra4)
    {
        type = FieldType.STRING;
        this.value = indeksList;
        this.index = index;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.extra4 = extra4;
    }


    /**
     * Converts the value in the same way as the first constructor, and also keeps the record for
     * getRecord.
     */
    SqlParam(FieldType type, Object wartosc, int index, FieldAccessor record) throws DataException
    {
        this.type = type;
        if( this.type==FieldType.NUMBER ){
            if( wartosc instanceof  BigDecimal )
                this.value = TNumbersFactory.createNumber((BigDecimal)wartosc);
            else
                this.value = TNumbersFactory.createNumber((INumber)wartosc);
        }else
            this.value = wartosc;
        this.index = index;
        this.record = record;
    }
    /**
     * The index comes after extra1 in this overload, unlike the other constructors.
     */
    SqlParam(FieldType type, Object wartosc, Object extra1, int index)
    {
        this.type = type;
        if( this.type==FieldType.NUMBER ){
            if( wartosc instanceof  BigDecimal )
                this.value = TNumbersFactory.createNumber((BigDecimal)wartosc);
            else
                this.value = TNumbersFactory.createNumber((INumber)wartosc);
        }else
            this.value = wartosc;
        this.index = index;
        this.extra1 = extra1;
    }

    FieldType getType()
    {
        return type;
    }

    Object getValue()
    {
        return value;
    }

    int getIndex()
    {
        return index;
    }

    FieldAccessor getRecord()
    {
        return record;
    }

    Object getExtra1()
    {
        return extra1;
    }

    Object getExtra2()
    {
        return extra2;
    }

    Object getExtra3()
    {
        return extra3;
    }

    Object getExtra4()
    {
        return extra4;
    }
}
