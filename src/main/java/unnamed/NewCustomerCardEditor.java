/*
 * Edits a card that is not in the list yet. The constructor asks the CustomerCardList for the new
 * card's identifier and discount level, then has DocumentFactory4 build the card from the list's
 * card factory and an inner editor for it. Text, value, validation, visibility, alignment and text
 * colour calls pass to that inner editor. Flags, width, code and the default date act on the card
 * itself, and range checks go to the list's rights.
 */
package unnamed;

/**
 * NewCustomerCardEditor - edytor nowej karty klienta, ktora zostanie
 * dolaczona do listy kart po wprowadzeniu danych
 *
 */
class NewCustomerCardEditor implements FieldEditor {

    /**
     * Null when cards are not managed or the identifier lookup failed.
     */
    Value2 customer = null;
    /**
     * 0 under the same conditions, following currentCardLevel.
     */
    Integer discountLevel = 0;
    CurrencyRecord card = null;
    FieldEditor editor = null;
    final CustomerCardList manager;

    /**
     * Konstruktor klasy
     *
     * @param manager lista kart klienta
     */
    NewCustomerCardEditor(CustomerCardList manager) {
        this.manager = manager;
        // Identifier and level are read before the card is created because both are passed into
        // it.
        customer = manager.currentCustomer();
        discountLevel = manager.currentCardLevel();
        card = DocumentFactory4.createAttributeWithValue(manager.cardFactory, discountLevel, customer, true);
        // Unlike CustomerCardEditor, no index is given; the inner editor gets only the card and
        // the list.
        editor = DocumentFactory4.createItem(card, manager.cards);
    }

    @Override
    public void commit()
            throws CustomerEditingException {
        editor.commit();
    }

    @Override
    public void reset() {
        editor.reset();
    }

    @Override
    public String getText() {
        return editor.getText();
    }

    @Override
    public String getHintText() {
        return editor.getHintText();
    }

    @Override
    public CalendarDate getValue() {
        return editor.getValue();
    }

    @Override
    public boolean isChanged() {
        return editor.isChanged();
    }

    @Override
    public boolean isValid() throws CustomerEditingException {
        return editor.isValid();
    }

    @Override
    public void setText(String newContent) {
        editor.setText(newContent);
    }

    @Override
    public void setValue(CalendarDate newValue) {
        editor.setValue(newValue);
    }

    @Override
    public void setVisible(boolean isVisible) {
        editor.setVisible(isVisible);
    }

    @Override
    public void setAlignment(int alignment) {
        editor.setAlignment(alignment);
    }

    @Override
    public void setTextColor(Value2 value) {
        // Unlike CustomerCardEditor, which sets the card's colour, this passes the value to the
        // inner editor.
        editor.setTextColor(value);
    }

    @Override
    public boolean isDeleted() {
        // Same rule as CustomerCardEditor: the card's dirty flag is reported as deleted.
        return card.isDirty();
    }

    @Override
    public boolean isEditable() {
        // Editable only when the new card's background value is not null, which depends on how
        // DocumentFactory4 built the card.
        return !(card.getBackground().isNull());
    }

    @Override
    public Value2 getBackgroundColor() {
        return card.getFontColor();
    }

    @Override
    public void setDefault(CalendarDate newDate) {
        card.setMaxRate(newDate);
    }

    @Override
    public boolean matches(String mode, CalendarDate oldDate, CalendarDate newDate) {
        return manager.rights.isInRange(mode, oldDate, newDate);
    }

    @Override
    public void setWidth(int size) {
        card.setSize(size);
    }

    @Override
    public int getWidth() {
        return card.getSize();
    }

    @Override
    public void setHint(String newPrecision) {
        card.setCode(newPrecision);
    }

    @Override
    public Value2 getBorderColor() {
        return card.getBackground();
    }

}
