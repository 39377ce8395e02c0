package unnamed;

import pl.com.galnolix.businfo.CustomerInfoException;
import pl.com.galnolix.businfo.InfoResult;

/**
 * A task that is handed the outcome of a taxpayer lookup (result or error) before it runs.
 */
interface ResultRunnable extends Runnable {
   void setResult(InfoResult result);

   void setError(CustomerInfoException error);
}
