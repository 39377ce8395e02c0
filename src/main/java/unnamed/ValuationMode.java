package unnamed;

/**
 * Each constant carries a fixed numeric code; the code is kept but no getter exposes it here.
 */
public enum ValuationMode {
  //FIELD Cena.
  mWprCena(0),

  //FIELD Wartość.
  mWprWartosc(1),

  //FIELD W zależności od konfiguracji.
  mWprWgKonfiguracji(2);

  private int value = 0;

  private ValuationMode(int value) {
    this.value = value;
  }
}
