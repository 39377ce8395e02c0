/*
 * Feeds a selection dialog with a list made of a leading not-chosen entry followed by every value
 * in the StringEditor's source, and writes the user's pick into the given text field. The title
 * passed in is returned unchanged; the remaining accessors return fixed null or false values.
 */
package unnamed;

import javax.swing.JTextField;

class OptionChooser implements SelectableItems {
    private JTextField textField;
    private StringEditor options;
    private String title;
    final AdditionalParamsPanel owner;

    OptionChooser(AdditionalParamsPanel owner, String title, JTextField textField, StringEditor options) {
        this.owner = owner;
        this.title = title;
        this.textField = textField;
        this.options = options;
    }

    @Override
    public boolean isSelectable(int index) {
        switch (index) {
            case 0:
                this.textField.setText("");
                return true;
            default:
                this.options.setIndex(index - 1);
                this.textField.setText(this.options.getText());
                return true;
        }
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public String[] getLines() {
        // One slot longer than the source count to hold the leading entry; with an empty source
        // the array holds only that entry.
        String[] lines = new String[this.options.getSource().count() + 1];
        lines[0] = NonFoodMessages.getInstance().getString("TWindowForImputText.Nie_wybrany");
        if (this.options.getSource().count() > 0) {
            for (int i = 0; i < this.options.getSource().count(); i++) {
                lines[i + 1] = this.options.getSource().getValue(i);
            }
        }
        return lines;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getCode() {
        return null;
    }

    @Override
    public Integer getCount() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean matches(String key, int index) {
        return false;
    }
}
