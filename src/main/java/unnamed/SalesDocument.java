package unnamed;

/**
 * Dokument utargu na kasie: wspólny właściciel podsumowań walutowych, godzinowych i koszyków.
 */
class SalesDocument {

  /**
   * Identyfikator dokumentu w bazie
   */
  static class DocIds {
    private final Integer id;

    DocIds(Integer id) {
      this.id = id;
    }

    Integer getId() {
      return id;
    }
  }

  /**
   * Utwórz dokument dla kasy opisanej wierszem z bazy
   */
  SalesDocument(int docId, FieldAccessor registerRow, Logger2 sink) throws DataException {
    this.docIds = new DocIds(Integer.valueOf(docId));
    this.sink = sink;
    this.register = new CashRegisterInfo(this, registerRow);
  }

  final DocIds docIds;

  /**
   * Dziennik zapisów do bazy
   */
  final Logger2 sink;

  /**
   * Kasa, na której wystawiono dokument
   */
  final CashRegisterInfo register;
}
