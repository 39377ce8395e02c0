/*
 * Unit of measure with an identifier, a name, an external id and an integer precision code,
 * convertible to and from FieldAccessor records. Rounding, formatting, the step and the multiple
 * check all derive from the precision code.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface UnitName {

    Value2 getUnitId();
    boolean isDeleted();
    boolean isReadOnly();
    String getName();
    void setName(String name);
    int getPrecision();
    void setPrecision(int precision);
    boolean isMultipleOf(INumber value);
    UnitName copy(boolean copyUnitId);
    FieldAccessor toRecord();
    void fromRecord(FieldAccessor unitRecord) throws DataException;
    String getExternalId();
    void setExternalId(String externalId);

    INumber roundTo(INumber quantity);
    String format(INumber quantity, boolean outputIntegersWithoutTrailingZeros);
    INumber getStep();
}
