/*
 * Holds a Tariff2 model and a Phone view, with observers added or removed.
 */
package unnamed;

public interface Screen {

    void addObserver(Picker observer) throws DataException;

    void removeObserver(Picker observer);

    Tariff2 getModel();

    Phone getView();
}
