/*
 * Exports the selected documents as a service action. matches first rejects any selection
 * containing a document in state 0, then splits the documents into id lists by type. When some
 * selected documents are in state 2, it checks against the inherited source rows that every
 * state-2 document and fiscal report in the range was also selected. After the user confirms, it
 * starts ServiceExchangeTask on a new thread and blocks on the progress panel until the task ends.
 * It returns false when validation fails or the user declines, and true once the wait is over.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

class ServiceExportAction
    extends AbstractDocumentType {

  public ServiceExportAction(Processor page) {
    super(page);
  }

  @Override
  public String getCode() {
    return "Wyślij";
  }

  @Override
  public String getName() {
    return "Serwisowy eksport dokumentów";
  }

  @Override
  public boolean isActive() {
    return false;
  }

  @Override
  public String getDescription() {
    return null;
  }

  @Override
  public void setStatus(int status) {
  }

  @Override
  public boolean isLocked() {
    return false;
  }

  @Override
  public boolean matches(DocumentItem5[] documentsu) {
    /*
      Podzial zaznaczonych dokumentow wg stanu w bazie PC-Market i typu dokumentu.
      Typ -5 oznacza raport fiskalny.
     */
    List transHandRepLocal = new ArrayList();
    List transHandRepLocalSql = new ArrayList();
    List receiptsLocal = new ArrayList();
    List paReReceiptsLocal = new ArrayList();
    List fiscalReceiptsLocal = new ArrayList();
    // Type codes that send a document to paReReceiptsLocal instead of receiptsLocal.
    int[] typyPaRe = DocumentTypeCodes.getDocumentTypeCodes();

    for (int i = 0; i<documentsu.length; i++) {
      // The first document in state 0 aborts the whole selection before any check runs.
      if (documentsu[i].getState().intValue() == 0) {
        ApplicationContext.getMainWindow().showInfo("Uwaga", "Przed eksportem dokumentu wymagane jest sprawdzenie istnienia w bazie PC-Market.");
        return false;
      }

      // Dokumenty nieistniejace w bazie PC-Market
      if (documentsu[i].getState().intValue() == 2) {
        if (documentsu[i].getType() == -5) {
          transHandRepLocal.add(documentsu[i]);
        }
        else {
          transHandRepLocalSql.add(documentsu[i]);
        }
      }

      // Every document, whatever its state, goes into exactly one id list: type -5 to fiscal
      // reports, the listed type codes to paReReceiptsLocal, and all others to receiptsLocal.
      if (documentsu[i].getType() == -5) {
        fiscalReceiptsLocal.add(documentsu[i].getId());
      }
      else {
        if (CollectionUtils.containsInt(documentsu[i].getType(), typyPaRe)) {
          paReReceiptsLocal.add(documentsu[i].getId());
        }
        else {
          receiptsLocal.add(documentsu[i].getId());
        }
      }
    }

    /*
      Jesli zaznaczono dokumenty nieistniejace w bazie PC-Market, sprawdzamy czy
      zaznaczono wszystkie nieistniejace dokumenty i raporty fiskalne z zakresu.
     */
    try {
      if (transHandRepLocal.size() > 0 || transHandRepLocalSql.size() > 0) {
        // When the selection covers every source row, nothing can be left out, so the checks are
        // skipped; otherwise the source rows with StanWPcm 2 are rebuilt as DocumentItem5 and
        // split by type in the same way.
        if (source.size() != documentsu.length) {
          List fiscalReceiptsSql1 = new ArrayList();
          List transHandRepSql1 = new ArrayList();
          for (int i = 0; i<source.size(); i++) {
            int stanWPcm = source.getInteger(i, "StanWPcm");
            if (stanWPcm == 2) {
              DocumentItem5 doc = new DocumentItem5(source.getIdentifier(i, "ReceiptId"), source.getInteger(i, "Type"), source.getString3(i, "DocNumber"), stanWPcm);
              if (doc.getType() == -5) {
                fiscalReceiptsSql1.add(doc);
              }
              else {
                transHandRepSql1.add(doc);
              }
            }
          }

          // Both lists are sorted with the same comparator so they can be compared position by
          // position. For example, if the source's state-2 ids sort as A, B, C and the selected
          // ones as A, C, the check fails at position 1 and names B.
          Collections.sort(transHandRepLocalSql, ComparatorFactory.productComparator());
          Collections.sort(transHandRepSql1, ComparatorFactory.productComparator());

          // The loop walks the source list; a source entry past the end of the selected list is an
          // unselected missing document.
          for (int i = 0; i<transHandRepSql1.size(); i++) {
            if (i >= transHandRepLocalSql.size() || ( (DocumentItem5) transHandRepSql1.get(i)).getId().compareTo( ( (
                DocumentItem5) transHandRepLocalSql.get(i)).getId()) != 0) {
              ApplicationContext.getMainWindow().showInfo("Uwaga",
                                                          "W przypadku wyeksportowania dokumentów nieistniejacych w bazie PC-Market, wymagane jest zaznaczenie wszystkich nieistniejących dokumentów w wybranym zakresie.\n\nBrakuje zaznaczenia dokumentu: "+( (
                  DocumentItem5) transHandRepSql1.get(i)).getDocNumber()+".");
              return false;
            }
          }

          Collections.sort(transHandRepLocal, ComparatorFactory.productComparator());
          Collections.sort(fiscalReceiptsSql1, ComparatorFactory.productComparator());

          // The same positional check runs for fiscal reports: the selected state-2 reports are
          // compared against the source's type -5 rows in state 2.
          for (int i = 0; i<fiscalReceiptsSql1.size(); i++) {
            if (i >= transHandRepLocal.size() || ( (DocumentItem5) fiscalReceiptsSql1.get(i)).getId().compareTo( ( (
                DocumentItem5) transHandRepLocal.get(i)).getId()) != 0) {
              ApplicationContext.getMainWindow().showInfo("Uwaga",
                                                          "W przypadku wyeksportowania raportów fiskalnych nieistniejacych w bazie PC-Market, wymagane jest zaznaczenie wszystkich nieistniejących raportów w wybranym zakresie.\n\nBrakuje zaznaczenia raportu: "+( (
                  DocumentItem5) fiscalReceiptsSql1.get(i)).getDocNumber()+".");
              return false;
            }
          }
        }
      }
    }
    catch (Exception e) {
      // Any failure while reading source rows or comparing ids shows an error and cancels the
      // export.
      ApplicationContext.getMainWindow().showError("Błąd", "Bład podczas sprawdzania zaznaczonych dokumentów.", e);
      return false;
    }

    YesNoOption answer = ApplicationContext.getMainWindow().
        askQuestion("Pytanie", "Operacja może potencjalnie spowodować zmiany w bazie PC-Market.\n\nCzy jesteś pewien że chcesz wykonać eksport zaznaczonych dokumentów do bazy zdalnej?");

    // Only an explicit YES continues; any other answer returns false.
    if (answer != YesNoOption.YES) {
      return false;
    }

    KeyboardButton button = ApplicationContext.getMainWindow().createButton(
        IconRegistry.exportIcon, IconPosition.ICON_ON_LEFT);
    button.setText(NonFoodMessages.getInstance().getString("TVEServiceDataExchange.Przerwij"));

    EventQueueCallback eqc = ApplicationContext.getMainWindow().
        createPanelWithHandler(NonFoodMessages.getInstance().getString(
        "TVEServiceDataExchange.Postep_eksportu_dokumentow"), 0, true, true, true, true, button);

    // The export runs on its own thread while this thread waits on eqc, which the task ends in its
    // finally block.
    new Thread(new ServiceExchangeTask(receiptsLocal, paReReceiptsLocal, fiscalReceiptsLocal, eqc)).start();

    try {
      eqc.await();
    }
    catch (RequestException e) {
      // A failed wait is only printed, and matches still returns true.
      e.printStackTrace();
    }

    return true;
  }
}
