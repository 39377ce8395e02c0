package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Lot quantity changes can fail on data, settings, configuration or product errors.
 */
public interface LotHandler {
   void onValueEntered(DocumentItem item, INumber value) throws DataException, SettingsException, ConfigException, ProductException, DocumentException, ShiftException, ConfigException3, MessageException;

   void onValueEdited(DocumentItem item, INumber value) throws DataException, DocumentException;
}
