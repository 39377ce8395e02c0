/*
 * Holds a mutable text value in one field for the TextHolder2 interface; the constructor's text is
 * returned until setText replaces it.
 */
package unnamed;

public class DefaultTextProperty implements TextHolder2 {
    private String text;

    public DefaultTextProperty(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }
}
