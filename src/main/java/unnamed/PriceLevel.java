package unnamed;

/**
 * Price level codes start at 1, not 0, and run to 7; the ordinal therefore differs from the code
 * by one.
 */
public enum PriceLevel {
  //FIELD Cena detaliczna.
  pozCenaDet(1),

  //FIELD Cena hurtowa.
  pozCenaHurt(2),

  //FIELD Cena nockleg.
  pozCenaNoc(3),

  //FIELD Cena Dodatkowa.
  pozCenaDod(4),

  //FIELD Cena EW.
  pozCenaEw(5),

  //FIELD Cena magazyn.
  pozCenaMag(6),

  //FIELD Cena Fifo.
  pozCenaFifo(7);

  private int value = 0;

  private PriceLevel(int value) {
    this.value = value;
  }
}
