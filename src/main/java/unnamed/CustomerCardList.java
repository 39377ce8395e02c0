/*
 * Wraps a customer's card list as a RecordSet, turning per-index reads into card getter calls and
 * guarding edits with a rights object. getColumn and currentColumn hand out editors for existing
 * and new cards after checking the index and rights. removeColumn either drops a card or, for a
 * card with a non-null background value, flags it and stores it back. The boolean queries hasNext,
 * isFirst, isEof and hasDefaultRight each report one right, and CustomerCardTableModel uses them
 * to shape its rows and columns. The three fields are package-visible and read directly by both
 * editor classes.
 */
package unnamed;

/**
 * CustomerCardList implementuje RecordSet dla listy kart klienta
 */
class CustomerCardList implements RecordSet {

    /**
     * Read directly by CustomerCardEditor and NewCustomerCardEditor.
     */
    Customer2 cards = null; //lista przypisanych kart
    FieldGroup cardFactory = null; //obsluga struktury kart
    /**
     * Consulted for every edit, add and remove decision and by the boolean queries below.
     */
    ProductCatalog4 rights = null;

    /**
     * Konstruktor
     *
     * @param cards lista kart klienta
     * @param cardFactory obsluga struktury kart
     * @param rights uprawnienia do operacji na kartach
     */
    CustomerCardList(Customer2 cards, FieldGroup cardFactory, ProductCatalog4 rights) {
        this.cards = cards;
        this.cardFactory = cardFactory;
        this.rights = rights;
    }

    /**
     * Zwraca edytor karty o podanym indeksie
     *
     * @param index indeks karty
     *
     * @return edytor karty
     *
     * @throws CustomerEditingException
     */
    @Override
    public FieldEditor getColumn(int index)
            throws CustomerEditingException {
        // Valid indices run from 0 to getCardCount() - 1. For example, with 3 cards an index of 3
        // or -1 throws WRONG_CUSTOMER_CARD_LIST_INDEX before any card is read.
        if (index < 0 || index >= cards.getCardCount()) {
            throw new CustomerEditingException(CustomerErrorCode.WRONG_CUSTOMER_CARD_LIST_INDEX);
        } else {
            try {
                // Without the edit right, a card whose background is null stays editable. A card
                // with a non-null background is editable only when cards are managed. So edit
                // right false, managed false and a non-null background throws
                // CUSTOMER_CARD_EDIT_NOT_ALLOWED.
                if (!rights.isEditAllowed()) {
                    CurrencyRecord record = cards.getCard(index);
                    if (!rights.isCardManaged() && !record.getBackground().isNull()) {
                        throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_CARD_EDIT_NOT_ALLOWED);
                    }
                }
                return new CustomerCardEditor(this, index);
            } catch (CustomerException e) {
                throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_CARD_EDITOR_CREATION_ERROR);
            }
        }
    }

    @Override
    public void removeColumn(int index)
            throws CustomerEditingException, DataException {
        if (index < 0 || index >= cards.getCardCount()) {
            throw new CustomerEditingException(CustomerErrorCode.WRONG_CUSTOMER_CARD_LIST_INDEX);
        } else {
            try {
                CurrencyRecord record = cards.getCard(index);
                // A card with a null background is removed outright. Any other card stays in the
                // list: its change-allowed flag is set, it gets the current time as its min rate
                // when cards are managed, and it is written back at the same index.
                if (record.getBackground().isNull()) {
                    cards.removeCard(index);
                } else {
                    record.setChangeAllowed(true);
                    if (isFirst()) {
                        record.setMinRate(DateFactory.now());
                    }
                    cards.setCurrency(index, record);
                }
            } catch (CustomerException e) {
                throw new CustomerEditingException(CustomerErrorCode.CARD_DETELETION_ERROR, e);
            }
        }
    }

    @Override
    public FieldEditor currentColumn()
            throws CustomerEditingException {
        // Adding is refused only when all three hold: no edit right, cards not managed, and at
        // least one card present. An empty list always gets a new-card editor.
        if (!rights.isEditAllowed() && !(rights.isCardManaged()) && (cards.getCardCount() > 0)) {
            throw new CustomerEditingException(CustomerErrorCode.CUSTOMER_CARD_ADD_NOT_ALLOWED);
        }
        return new NewCustomerCardEditor(this);
    }

    /**
     * Identyfikator dla nowej karty
     *
     * @return identyfikator lub null
     */
    final Value2 currentCustomer() {
        // Returns null when cards are not managed, or when reading the account or generating an
        // identifier throws. In that case the exception is printed, not passed on.
        Value2 identifier = null;
        if (rights.isCardManaged()) {
            try {
                // With exactly one account and a non-default right, the new card reuses the
                // identifier of the account at index 0. In every other case a fresh identifier is
                // generated.
                if (!(rights.isDefaultRight()) && cards.getAccountCount() == 1) {
                    identifier = cards.getAccount(0).getId();
                } else {
                    identifier = UdrIdFactoryProvider.create().nextId();
                }
            } catch (CustomerException e) {
                e.printStackTrace();
            }
        }
        return identifier;
    }

    /**
     * Poziom dla nowej karty
     *
     * @return poziom
     */
    final Integer currentCardLevel() {
        // 0 is the result when cards are not managed, when the condition below fails, and when
        // reading the account throws.
        int level = 0;
        if (rights.isCardManaged()) {
            try {
                // Same condition as currentCustomer(), so the level and the identifier come from
                // the same account at index 0.
                if (!(rights.isDefaultRight()) && cards.getAccountCount() == 1) {
                    level = cards.getAccount(0).getNumber();
                }
            } catch (CustomerException e) {
                e.printStackTrace();
            }
        }
        return level;
    }

    @Override
    public boolean hasNext() {
        return rights.isDeleteAllowed();
    }

    @Override
    public boolean isFirst() {
        return rights.isCardManaged();
    }

    @Override
    public boolean isEof() {
        return rights.isOverrideAllowed();
    }

    @Override
    public boolean hasDefaultRight() {
        return rights.isDefaultRight();
    }

    @Override
    public void moveNext() {
    }

    @Override
    public String getFormattedValue(int index)
            throws CustomerException {
        return new String(cards.getCard(index).getName());
    }

    @Override
    public int getColumnTotal() {
        return cards.getCardCount();
    }

    @Override
    public String getRawValue(int index)
            throws CustomerException {
        return new String(cards.getCard(index).getCode());
    }

    @Override
    public int getIntValue(int index)
            throws CustomerException {
        // These per-index getters map RecordSet names onto differently named card getters.
        // CustomerCardValidator and CustomerCardTableModel rely on this mapping: isFormula is the
        // dirty flag, isAvailable is exchange-allowed, canEdit is highlighted, isMerged is
        // rounded, isNullAt is active, getDecimalValue is the rate date, and getWidthAt is the
        // size.
        return cards.getCard(index).getDecimals();
    }

    @Override
    public CalendarDate getDecimalValue(int index)
            throws CustomerException {
        return cards.getCard(index).getRate();
    }

    @Override
    public boolean isMerged(int index)
            throws CustomerException {
        return cards.getCard(index).isRounded();
    }

    @Override
    public boolean isAvailable(int index)
            throws CustomerException {
        return cards.getCard(index).isExchangeAllowed();
    }

    @Override
    public boolean isFormula(int index)
            throws CustomerException {
        return cards.getCard(index).isDirty();
    }

    @Override
    public boolean canEdit(int index)
            throws CustomerException {
        return cards.getCard(index).isHighlighted();
    }

    @Override
    public boolean isChangedAt(int index)
            throws CustomerException {
        return cards.getCard(index).isDefault();
    }

    @Override
    public boolean isNullAt(int index)
            throws CustomerException {
        return cards.getCard(index).isActive();
    }

    @Override
    public int getWidthAt(int index)
            throws CustomerException {
        return cards.getCard(index).getSize();
    }

    @Override
    public Value2 getCellColor(int index)
            throws CustomerException {
        return cards.getCard(index).getBackground();
    }
}
