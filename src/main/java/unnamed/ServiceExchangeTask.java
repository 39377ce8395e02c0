/*
 * Runs a service export as a background job. run() reports progress through the
 * EventQueueCallback, calls refreshAll on the data exchange, runs runExchange for the three lists
 * of document ids, and then runs a normal data exchange for the current session. runExchange
 * builds the exchange session from the ExchangeEngine configuration section and passes this object
 * as its key/value sink. eqc.end() runs in the finally block, so the progress panel is ended
 * whether the job succeeds or fails.
 */
package unnamed;

import java.util.List;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDb;
import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ServiceExchangeTask
    implements KeyValueSink, Runnable {

  private EventQueueCallback eqc;
  /**
   * Document ids split by type into ordinary receipts, receipts with codes from DocumentTypeCodes,
   * and fiscal reports; they are passed unchanged into ExchangeParams.
   */
  private List receiptsLocal;
  private List paReReceiptsLocal;
  private List fiscalReceiptsLocal;

  ServiceExchangeTask(List receiptsLocal, List paReReceiptsLocal,
                      List fiscalReceiptsLocal,
                      EventQueueCallback eqc) {

    this.receiptsLocal = receiptsLocal;
    this.paReReceiptsLocal = paReReceiptsLocal;
    this.fiscalReceiptsLocal = fiscalReceiptsLocal;
    this.eqc = eqc;
  }

  @Override
  public void run() {
    try {
      eqc.setDescription(NonFoodMessages.getInstance().getString(
          "TVEServiceDataExchange.Wylaczanie_normalnej_synchronizacji_danych"));
      // Progress moves through 1, 95 and 100 percent; the export in between can report its own
      // progress through the eqc it receives inside ExchangeParams.
      eqc.setProgress(ProgressUnit.PERCENT, 1);

      /*
         Wylaczamy normalna synchronizacje danych
       */
      MainApplication.getDataExchange().refreshAll();

      /*
       Wykonujemy eksporty serwisowe.
      */
      runExchange(eqc);

      eqc.setDescription(NonFoodMessages.getInstance().getString(
          "TVEServiceDataExchange.Przywracanie_normalnej_synchronizacji_danych"));
      eqc.setProgress(ProgressUnit.PERCENT, 95);

      /*
       Wykonujemy zwykłą wymianę.
      */
      MainApplication.runDataExchange(
          MainApplication.getUiController().getSession(), true);

      eqc.setDescription(NonFoodMessages.getInstance().getString(
          "TVEServiceDataExchange.Operacja_zakonczona"));
      eqc.setProgress(ProgressUnit.PERCENT, 100);
    }
    catch (ConfigException2 ce) {
      // Reached when runExchange fails after showing its own error; this adds the
      // configuration-read message, and both the normal exchange and the 100 percent step are
      // skipped.
      ApplicationContext.getMainWindow().showError(NonFoodMessages.getInstance().getString(
          "TVEServiceDataExchange.Blad"),
                                                       NonFoodMessages.getInstance().getString("TVEServiceDataExchange.Odczyt_konfiguracji"), ce);
    }
    finally {
      // Runs on success, on ConfigException2 and on any unchecked failure.
      eqc.end();
    }
  }

  @Override
  public void put(String key, String value) {
    // NOP
  }

  void runExchange(EventQueueCallback eq) throws ConfigException2 {

    try {
      // Any failure in this block, checked or unchecked, is shown once and rethrown as
      // ConfigException2 wrapping the cause, so run has a single exception type to handle.
      SectionParams cfg = ConfigFactory.createSectionAccessor(MainApplication.getCurrentOperation(),
          "ExchangeEngine");

      ReceiptService2 chan = PosPremiumDb.openLinkedChannel(MainApplication.getCurrentOperation(),
          MainApplication.getLogger(),
          PosPremiumDb.getSessionProvider());
      Session2 session = ExchangeFactory.createSessionFor(new ExchangeParams(cfg,
          MainApplication.getLogger(), eq, this,
          receiptsLocal, paReReceiptsLocal, fiscalReceiptsLocal),
          MainApplication.getLicense().isFiscalized(),
          MainApplication.getDatabase().getCashDesk(),
          MainApplication.getDatabase().getVersion());

      // The flagged exchange is built over the linked channel, the premium service and the
      // session, and is then made visible and started through refreshAll.
      Display cx = ExchangeFactory2.createFlaggedExchange(chan, MarketPremiumDbController.
          createPremiumService(MainApplication.getConfiguration(), false), session,
          MainApplication.getLogger(),
          true);

      cx.setPanelVisible(new NullFiscalFactory(), true);
      cx.refreshAll();
    }
    catch (Exception e) {
      ApplicationContext.getMainWindow().showError(NonFoodMessages.getInstance().getString(
          "TVEServiceDataExchange.Blad_inicjalizacji_serwisowej_wymiany_danych"), e.getMessage(), e);
      throw new ConfigException2(NonFoodMessages.getInstance().
                                  getString("TVEServiceDataExchange.Blad_inicjalizacji_serwisowej_wymiany_danych"),
                               e);
    }
  }

}
