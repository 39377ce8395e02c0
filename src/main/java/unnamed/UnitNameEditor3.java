/*
 * Edit session for one unit's name, precision and external id, ended by save or cancel; isSaved
 * tells whether save ran.
 */
package unnamed;

public interface UnitNameEditor3 {
    String getName();
    void setName(String name);
    IndexedSelector getPrecisionModel();

    void cancel();
    void save() throws VatRateValidationException;
    boolean isSaved();

    String getExternalId();
    boolean isNameEditable();
    void setExternalId(String externalId);
}
