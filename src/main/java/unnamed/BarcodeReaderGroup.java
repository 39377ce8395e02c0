/*
 * Combines several reader configurations into one BarcodeReader. The constructor groups
 * configurations by protocol name and builds one Standard or SSI reader per name. Each interface
 * method then forwards to every reader in the group. Opening and closing add error handling across
 * the set: a failed open closes the readers it had already opened, and close tries every reader
 * and rethrows only the first error.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

class BarcodeReaderGroup implements BarcodeReader {

  /**
   * One reader per distinct protocol name, in HashMap iteration order rather than configuration
   * order.
   */
  private final BarcodeReader[] readers;
  private final Logger2 logger;
  
  /**
   * Configurations that share a name go to the same reader. For example, the names Standard, SSI,
   * Standard produce one Standard reader holding the first and third configurations and one SSI
   * reader holding the second. A null array gives an empty group whose methods do nothing.
   */
  BarcodeReaderGroup(ReaderConfig[] readers, Logger2 logger) throws ScannerException {
    HashMap btmp = new HashMap();
    this.logger = LoggerFactory.createChildLogger("BCR", logger);
    try {
      if (readers != null) {
        /**
         * Przetwarzaj obiekty konfiguracji
         */
        for (ReaderConfig cfg1 : readers) {
          // Once a name is in the map, later configurations with that name are skipped, so each
          // protocol is built only once.
          if (!btmp.containsKey(cfg1.getName())) {
  
            /**
             * Obiekt protokołu o podanej nazwie nie jest jeszcze zarejestrowany
             * Znajdz wszystkie obiekty o tym samym protokole
             */
            ArrayList readers1 = new ArrayList();
            // Scans the whole array again, including cfg1 itself, to collect every configuration
            // with this name.
            for (ReaderConfig cfg2 : readers) {
              if (cfg2.getName().equals(cfg1.getName())) {
                readers1.add(cfg2);
              }
            }
            
            /**
             * Znaleziony komplet obiektów protokołu
             */
            ReaderConfig[] readers_ = (ReaderConfig[])readers1.toArray(new ReaderConfig[readers1.size()]);
  
            /**
             * Inicjuj czytnik na liście dostępnych protokołów
             */
            this.logger.log(Level.INFO, "Inicjacja czytników kodów protokołu \""+cfg1.getName()+"\"");
            // The comparison is exact and case-sensitive. Any other name stops construction with a
            // ScannerException.
            if (cfg1.getName().equals("Standard")) {
              btmp.put(cfg1.getName(), new StandardBarcodeReader(readers_, this.logger));
            } else if (cfg1.getName().equals("SSI")) {
              btmp.put(cfg1.getName(), new SsiBarcodeReader(readers_, this.logger));
            } else {
              throw new ScannerException("Nieznany protokół czytnika kodów: "+cfg1.getName());
            }
          }
        }
      }
    } catch (ScannerException se) {
      // The error is logged through the child logger and rethrown unchanged. Readers built before
      // it are never opened and are discarded with the local map.
      this.logger.log(Level.SEVERE, "Błąd podczas inicjacji czytnika kodów kreskowych", se);
      throw se;
    }
    this.readers = (BarcodeReader[])btmp.values().toArray(new BarcodeReader[btmp.values().size()]);
  }

  /* (non-Javadoc)
   * @see unnamed.BarcodeReader#open()
   */
  @Override
  public void open() throws ScannerException {
    // Counts the readers that opened successfully, so the rollback closes exactly those and skips
    // the one that failed.
    int opened = 0;
    try {
      // Stops at the first failure; readers already opened are closed again.
      for (BarcodeReader reader : readers) {
        reader.open();
        opened++;
      } 
    } catch (ScannerException se) {
      logger.log(Level.SEVERE, se.getMessage(), se);
      // Close errors during rollback are only logged, so the caller receives the original open
      // failure.
      for (int i = 0; i < opened; i++) {
        try {
          readers[i].close();
        } catch (ScannerException ce) {
          logger.log(Level.SEVERE, ce.getMessage(), ce);
        }
      }
      throw se;
    }
    
  }

  /* (non-Javadoc)
   * @see unnamed.BarcodeReader#close()
   */
  @Override
  public void close() throws ScannerException {
    // Every reader is closed even after a failure. Only the first exception is rethrown; later
    // ones are only logged.
    ScannerException first = null;
    for (BarcodeReader reeder : readers) {
      try {
        reeder.close();
      } catch (ScannerException se) {
        logger.log(Level.SEVERE, se.getMessage(), se);
        if (first == null) {
          first = se;
        }
      }
    }
    if (first != null) {
      throw first;
    }
  }

  /* (non-Javadoc)
   * @see unnamed.BarcodeReader#setTimeout(int)
   */
  @Override
  public void setTimeout(int timeout) {
    // Each forwarding method passes the same value to every reader in turn. A runtime exception
    // from one reader stops the rest.
    for (BarcodeReader reeder : readers) {
      reeder.setTimeout(timeout);
    }
  }

  /* (non-Javadoc)
   * @see unnamed.BarcodeReader#isOpen()
   */
  @Override
  public boolean isOpen() {
    // Returns true as soon as any member reports open. An empty group reports false.
    for (BarcodeReader reeder : readers) {
      if (reeder.isOpen()) {
        return true;
      }
    }
    return false;
  }

  /* (non-Javadoc)
   * @see unnamed.BarcodeReader#setEnabled(boolean)
   */
  @Override
  public void setEnabled(boolean enabled) {
    for (BarcodeReader reeder : readers) {
      reeder.setEnabled(enabled);
    }
  }

  /* (non-Javadoc)
   * @see unnamed.BarcodeReader#addFilter(unnamed.MatchPredicate)
   */
  @Override
  public void addFilter(MatchPredicate listener) {
    for (BarcodeReader reeder : readers) {
      reeder.addFilter(listener);
    }
  }

  /* (non-Javadoc)
   * @see unnamed.BarcodeReader#clearBuffer()
   */
  @Override
  public void clearBuffer() {
    for (BarcodeReader reeder : readers) {
      reeder.clearBuffer();
    }
  }

  /* (non-Javadoc)
   * @see unnamed.BarcodeReader#removeFilter(unnamed.MatchPredicate)
   */
  @Override
  public void removeFilter(MatchPredicate listener) {
    for (BarcodeReader reeder : readers) {
      reeder.removeFilter(listener);
    }
  }

  /* (non-Javadoc)
   * @see unnamed.BarcodeReader#handleEvent(unnamed.SoundEvent)
   */
  @Override
  public void handleEvent(SoundEvent event) {
    // Both reader types in the group react only to st_Error.
    for (BarcodeReader reeder : readers) {
      reeder.handleEvent(event);
    }
  }

}
