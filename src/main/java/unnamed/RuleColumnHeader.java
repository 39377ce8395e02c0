/*
 * Adapts one column of a RuleTableModel to SelectionOption. Its title is the model's name for the
 * stored column index, it offers an empty string for every option index, and it never allows
 * multiple choice.
 */
package unnamed;

class RuleColumnHeader implements SelectionOption {

    final RuleTableModel owner;
    final int columnIndex;

    RuleColumnHeader(RuleTableModel owner1, int index) {
        super();
        owner = owner1;
        columnIndex = index;
    }

    @Override
    public String getOptionAt(int ruleIndex) {
        return "";
    }

    @Override
    public String getTitle() {
        return owner.getColumnName(columnIndex);
    }

    @Override
    public boolean isMultiple() {
        return false;
    }
}
