/*
 * Lets a user pick or type the lot number of the item held by a DocumentItemEditor: the given
 * values form the choice list, and both index selection and typed text write straight into
 * owner.item.
 */
package unnamed;

class ItemSelector implements StringEditor {

    public ItemSelector(DocumentItemEditor owner, String[] values) {
        this.owner = owner;
        this.items = new DefaultStringList();
        items = new DefaultStringList(values);
    }

    /**
     * @return Obiekt do pobrania dostępnych wartości
     */
    @Override
    public StringSource getSource() {
        return this.items;
    }

    /**
     * Ustawia wartość o podanym indeksie
     *
     * @param index indeks wartości
     */
    @Override
    public void setIndex(int index) {
        // Indexes outside 0 to count-1 are ignored, leaving the lot number unchanged.
        if ((index >= 0) && (index < items.count())) {
            owner.item.setLotNr(items.getValue(index));
        }
    }

    @Override
    public void setText(String code) {
        owner.item.setLotNr(code);
    }

    @Override
    public String getText() {
        return owner.item.getLotNr();
    }

    private InvoiceCounter items;
    final DocumentItemEditor owner;
}
