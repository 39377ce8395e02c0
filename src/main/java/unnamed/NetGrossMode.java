package unnamed;

/**
 * Constants carry numeric codes 0 to 2; the code has no getter, so only the constant itself is
 * used.
 */
public enum NetGrossMode {
  //FIELD Netto.
  nbkNetto(0),

  //FIELD Brutto.
  nbkBrutto(1),

  //FIELD W zależności od konfiguracji.
  nbkWgKonfiguracji(2);

  private NetGrossMode(int value) {
    this.value = value;
  }

  private int value = 0;
}
