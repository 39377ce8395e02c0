/*
 * Keeps the currently chosen unit; UnitNameSelectorImpl reads its id and hands it newly loaded
 * units.
 */
package unnamed;

public interface UnitNameHolder {
    UnitName getUnit() throws DataException;
    void setUnit(UnitName unit);
}
