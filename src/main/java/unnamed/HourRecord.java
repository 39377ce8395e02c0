package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class HourRecord {


  /**
   * Wczytaj z bazy istniejącą deklarację
   */
  HourRecord(SalesDocument owner, FieldAccessor row) {
    this.owner = owner;
    current = new RozbicieDokRecord(row);
    // saved starts as a copy of the loaded row, so restore goes back to the database state.
    saved =  (RozbicieDokRecord)current.clone();
  }

  /**
   * Utwórz nową pozycję deklaracji
   */
  HourRecord(SalesDocument owner, int pos) {
    this.owner = owner;
    current = new RozbicieDokRecord();
    current.setDokId(owner.docIds.getId().intValue());

    // The Stawka column holds the hour here, and getId reads it back from there.
    current.setStawka(pos);
    saved = (RozbicieDokRecord)current.clone();
  }

  /**
   * Nalicz sprzedaż i podatek w dokumencie
   */
  public void apply(INumber gross, INumber tax) {
    // Net comes from gross minus tax, e.g. gross 123.00 and tax 23.00 give net 100.00.
    INumber net = gross.subtract(tax);
    current.setNettoOptional(net);
    current.setPodatekOptional(tax);
    current.setNettoDetOptional(net);
    current.setPodatekDetOptional(tax);
  }

  /**
   * Identyfikator godziny, na którą deklarowane są wartości
   */
  int getId() {
    return current.getStawka();
  }

  /**
   * Zapisać do bazy
   */
  void save(DbConnection c)
  throws SqlParseException {
    // Every record is saved, changed or not; nothing here tracks whether it was modified.
    current.saveTaxRateLinked(true, c, false, owner.sink);
  }

  /**
   * Zapamiętać stan w pamięci
   */
  void snapshot() {
    saved = (RozbicieDokRecord)current.clone();
  }

  /**
   * Odrzucić zmiany robocze
   */
  public void restore() {
    // Clones saved so that later changes to current never reach the snapshot.
    current = (RozbicieDokRecord)saved.clone();
  }

  /**
   * Wartości gotowe do zapisania
   */
  private RozbicieDokRecord current;

  /**
   * Zapamiętany stan, utrzymywany w pamięci
   */
  private RozbicieDokRecord saved;


  /**
   * Dokument nadrzędny
   */
  final SalesDocument owner;
}
