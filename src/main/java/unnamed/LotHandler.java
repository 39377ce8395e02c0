package unnamed;

import pl.com.galnolix.pcpos7.application.main.SettingsException;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Lot quantity changes can fail on data, settings, configuration or product errors.
 */
public interface LotHandler {
   void onLotQuantityChanged(DocumentItem item, INumber value) throws DataException, SettingsException, ConfigException, ProductException;

   void onLotPriceChanged(DocumentItem item, INumber value) throws DataException;
}
