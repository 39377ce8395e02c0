package unnamed;

/**
 * List of the formula's sub-formula documents (related documents of type 23), shown by
 * showSubFormulaList; choosing a row opens that document's preview.
 */
class CommentCallback implements SelectableItems {

    final FormulaDeliveryEditor owner;
    final LotInfo[] subFormulas;

    CommentCallback(FormulaDeliveryEditor owner, LotInfo[] subFormulas) {
        this.owner = owner;
        this.subFormulas = subFormulas;
    }

    @Override
    public String getTitle() {
        return owner.getTitle();
    }

    /**
     * One line per sub-formula: its document number.
     */
    @Override
    public String[] getLines() {
        String[] lines = new String[subFormulas.length];
        for (int i = 0; i < subFormulas.length; i++) {
            lines[i] = subFormulas[i].getLotNumber();
        }
        return lines;
    }

    /**
     * The list is picked by row only, without a search field.
     */
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public boolean isSelectable(int i) {
        owner.hasProductInDocument(subFormulas[i].getLotId());
        return true;
    }

    @Override
    public boolean matches(String s, int i) {
        return isSelectable(i);
    }

    @Override
    public Integer getCount() {
        return Integer.valueOf(subFormulas.length);
    }
}
