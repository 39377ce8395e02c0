/*
 * Saves a new or edited card format into manager.formatList, as a RecordCursor around a holder
 * made by DocumentFactory4. The three-argument constructor edits the format at a given index, and
 * the one-argument constructor starts from an empty format with index -1; open chooses insert or
 * update from that index. Both paths reject a prefix that another format already has, ignoring
 * case, then re-sort the list and set manager.changed. isOpen reports that flag and clear resets
 * it.
 */
package unnamed;

class CardFormatSaveCommand implements RecordCursor {

    private FieldDescriptor  format = null;
    private RecordCursor dbHolder = null;
    /**
     * -1 marks a new format; any other value is the position of the edited format in formatList.
     */
    private int index = -1;

    final CardFormatManager  manager;

    public CardFormatSaveCommand( CardFormatManager manager, FieldDescriptor format, int index ) {
        this.manager = manager;
        this.index = index;
        this.format = format;
        dbHolder = DocumentFactory4.createDocumentHolder( this.format );
    }

    public CardFormatSaveCommand( CardFormatManager manager ) {
        this.manager = manager;
        index = -1;
        format = DocumentFactory4.createEmptyDocument();
        dbHolder = DocumentFactory4.createDocumentHolder( format );
    }

    @Override
	public void open() throws CustomerEditingException {

        // index -1 means a new format, otherwise the format at index is being edited
        if (index == -1) {
            insertFormat();
        } else {
            updateFormat();
        }
    }

    public void insertFormat() throws CustomerEditingException {

        try {

            // The holder is opened before the prefix check, so it is open even when the prefix is
            // then rejected.
            dbHolder.open();

            for (int i = 0; i < manager.formatList.getColumnCount(); i++) {

                if (manager.formatList.getColumnLabel( i ).compareToIgnoreCase( format.getListener().getPrefix() ) == 0) {
                    throw (new CustomerEditingException( CustomerErrorCode.CARD_FORMAT_FOR_PREFIX_NOT_EXISTS ) );
                }
            }

            // The new format is appended and then sorted, because add alone does not keep prefix
            // order.
            manager.formatList.add( format );
            manager.formatList.sort();

            manager.changed = true;

        } catch (CurrencyListException e) {
            throw (new CustomerEditingException( CustomerErrorCode.CARD_FORMAT_DB_SAVE_ERROR, e ) );
        }
    }

    public void updateFormat() throws CustomerEditingException {

        try {
            for (int i = 0; i < manager.formatList.getColumnCount(); i++) {

                // The edited position is skipped so the format is not matched against its own
                // prefix. For example, when editing index 2 with prefix "12", a format at index 0
                // with prefix "12" throws, but index 2 does not.
                if (i == index) {
                    continue;
                }

                if (manager.formatList.getColumnLabel( i ).compareToIgnoreCase( format.getListener().getPrefix() ) == 0) {
                    throw (new CustomerEditingException( CustomerErrorCode.CARD_FORMAT_FOR_PREFIX_NOT_EXISTS ) );
                }
            }

            dbHolder.open();

            // No add here: the list only gets re-sorted, in case the prefix changed.
            manager.formatList.sort();

            manager.changed = true;

        } catch (CurrencyListException e) {
            // A CurrencyListException from reading the list is wrapped as
            // CARD_FORMAT_DB_SAVE_ERROR and keeps its cause.
            throw (new CustomerEditingException( CustomerErrorCode.CARD_FORMAT_DB_SAVE_ERROR, e ) );
        }
    }

    @Override
	public void clear() {
        manager.changed = false;
    }

    @Override
	public CardFormatView getListener() {
        return dbHolder.getListener();
    }

    @Override
	public boolean isOpen() {
        return manager.changed;
    }

    @Override
	public void setListener( CardFormatView listener ) throws CustomerEditingException {
        dbHolder.setListener( listener );
    }
}
