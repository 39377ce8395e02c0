/*
 * A SaleSession that adds a DocumentType7 cutter, text, a category editor, a kind selector, and
 * the flags active, visible, selected, locked and required.
 */
package unnamed;

public interface ReceiptCutLine extends SaleSession{
    DocumentType7 getCutter();

	String getText();

	StringEditor getCategory();

    IndexedSelector getKind();

    void setText(String name);

    void setCode(Value2 code);

	void setActive(boolean active);

    void setVisible(boolean v);

    boolean isSelected();


	boolean isLocked();

	boolean isRequired();

}
