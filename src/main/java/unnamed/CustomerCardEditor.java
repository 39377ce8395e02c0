/*
 * Edits an existing card of a CustomerCardList, picked by index at construction. Text, value,
 * validation, visibility and alignment calls pass straight to an inner FieldEditor that
 * DocumentFactory4 builds for that card. Flags, colours, width, code and the default date read or
 * write the card record itself, and range checks go to the list's rights. The editor keeps the
 * card object fetched in the constructor and does not look it up again.
 */
package unnamed;

/**
 * CustomerCardEditor klasa obslugujaca edytor istniejacej karty klienta
 *
 */
class CustomerCardEditor implements FieldEditor {

    /**
     * Fetched once in the constructor and used directly by the flag, colour, width and code
     * methods below.
     */
    CurrencyRecord card;
    FieldEditor editor;
    final CustomerCardList manager;
    final int index;

    /**
     * Konstruktor klasy
     *
     * @param manager lista kart klienta
     * @param index indeks karty
     */
    CustomerCardEditor(CustomerCardList manager, int index)
            throws CustomerException {
        this.manager = manager;
        this.index = index;
        // The card is read first because the inner editor is built from it together with the card
        // list and the same index. A CustomerException from either step leaves the constructor,
        // and CustomerCardList.getColumn reports it as CUSTOMER_CARD_EDITOR_CREATION_ERROR.
        card = manager.cards.getCard(index);
        editor = DocumentFactory4.createItemAt(card, manager.cards, index);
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
    public boolean isDeleted() {
        // Reports the card's dirty flag, the same flag CustomerCardValidator treats as a deleted
        // card.
        return card.isDirty();
    }

    @Override
    public boolean isEditable() {
        // Editable only when the card's background value is not null.
        // CustomerCardList.removeColumn uses the same test to choose between removing a card and
        // keeping it flagged.
        return !(card.getBackground().isNull());
    }

    @Override
    public void setTextColor(Value2 value) {
        card.setColor(value);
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
        // Answered by the list's rights alone, so the result does not depend on this card.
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
