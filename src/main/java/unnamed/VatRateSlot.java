package unnamed;

public class VatRateSlot {

  /**
   * Zachowana stawka VAT do ewentualnego przywrócenia przez {@link #commit()}.
   */
  private VatRate5 saved = null;

  /**
   * Aktualna stawka VAT przypisana do pozycji dokumentu. Jeżeli wartość jest równa <code>null</code> oznacza
   * niezdefiniowaną stawkę VAT.
   */
  private VatRate5 value = null;

  /**
   * Zwraca aktualną stawkę VAT.
   *
   * @return Obiekt klasy {@link VatRate5 VatRate5} reprezentujący aktualną stawkę podatku VAT.
   * @throws Exception Zgłaszany jeżeli stawka VAT nie jest ustalona.
   */
  public VatRate5 getValue() throws Exception {
    if (value == null) throw new Exception("[TDocumentVatRateItem()] " + DeliveryMessages.getInstance().getString("TDocumentVatRateItem.stawka_vat_nieprzypisana"));
    return value;
  }

  /**
   * Ustawia stawkę VAT dla tej pozycji. Poprzednia stawka jest zachowywana, jeżeli żadna nie była jeszcze zachowana.
   */
  public void setValue(VatRate5 value) {
    // Only the first overwritten rate is kept; later calls leave saved untouched until commit() or
    // discardSaved() clears it, so the rate before a chain of edits can still be restored.
    if (saved == null) saved = this.value;
    this.value = value;
  }

  /**
   * Usuwa zachowaną stawkę podatku VAT.
   */
  public void discardSaved() {
    saved = null;
  }

  /**
   * Przywraca zachowaną stawkę podatku VAT.
   */
  public void commit() {
    // A null saved rate never overwrites value, so commit() with nothing saved only clears the
    // slot.
    if (saved != null) value = saved;
    saved = null;
  }

  public VatRateSlot() {
    this.value = null;
  }

  public VatRateSlot(VatRate5 value) {
    this.value = value;
  }

  /**
   * The copy carries only the current rate; any saved rate is not carried over.
   */
  public VatRateSlot copy() {
    return new VatRateSlot(this.value);
  }

}
