package unnamed;

class ItemSelector implements DocumentNumbering {

    /**
     * The list built on the first line is replaced at once by one holding values.
     */
    public ItemSelector(LotContext owner, String[] values) {
        this.owner = owner;
        this.items = new DefaultStringList();
        items = new DefaultStringList(values);
    }

    /**
     * @return Obiekt do pobrania dostępnych wartości
     */
    @Override
    public InvoiceCounter getItems() {
        return this.items;
    }

    /**
     * Ustawia wartość o podanym indeksie
     *
     * @param index indeks wartości
     */
    @Override
    public void select(int index) {
        // Out-of-range indexes are ignored without error.
        if ((index >= 0) && (index < items.count())) {
            owner.item.setUnit(items.getValue(index));
        }
    }

    @Override
    public void setCurrent(String code) {
        owner.item.setUnit(code);
    }

    @Override
    public String getCurrent() {
        return owner.item.getUnit();
    }

    private InvoiceCounter items;
    final LotContext owner;
}
