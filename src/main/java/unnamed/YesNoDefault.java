package unnamed;

/**
 * Nie, Tak and Domyślnie map to codes 0, 1 and 2, kept in the private value field.
 */
public enum YesNoDefault {
  //FIELD Nie.
  ntdNie(0),

  //FIELD Tak.
  ntdTak(1),

  //FIELD Domyślnie.
  ntdDomyslnie(2);

  private int value = 0;

  private YesNoDefault(int value) {
    this.value = value;
  }
}
