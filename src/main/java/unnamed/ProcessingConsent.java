package unnamed;

/**
 * The numeric value of the only constant is used by FlaggedText as the index of the flag
 * character, so changing it moves the flag.
 */
public enum ProcessingConsent {
  //FIELD Standard zgoda przetwarzania.
  kopcZgodaPrzetwarzania(0);

  //FIELD_GET Wartość.
  public int getValue() {
    return value;
  }

  private int value = 0;

  private ProcessingConsent(int value) {
    this.value = value;
  }
}
