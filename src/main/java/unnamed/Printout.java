package unnamed;

/**
 * Printout text that can be edited and saved; save can throw ProductSaveException.
 */
public interface Printout {
    String getName();

    void setName(String name);

    void clear();

    void save() throws ProductSaveException;

    boolean isReady();

    boolean isEditable();

    String getText();

    void setText(String text);

    boolean isValid();
}
