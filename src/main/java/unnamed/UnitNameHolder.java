package unnamed;

/**
 * Keeps the unit currently chosen by a selector.
 */
public interface UnitNameHolder {
    UnitName getUnit();
    void setUnit(UnitName unit);
}
