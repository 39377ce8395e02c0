package unnamed;

import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Category line of a product kept as a tree, with a value, factor, level, flag, codes and items.
 */
public interface ProductLine5 {

	/**
	 * @param name
	 */
        public void setName(String name);

	/**
	 * @param value
	 */
        public void setValue(INumber value);

	/**
	 * @param num
	 */
	public void setFactor(INumber num);

	/**
	 * @param kind
	 */
	public void setKind(CodeKind kind);

	/**
	 * @param level
	 */
	public void setLevel(int level);

	/**
	 * Brings the line back to its starting state.
	 */
	public void reset();

	/**
	 * Discards the edits made since the last commit.
	 */
	public void expand();

	/**
	 * @return nazwa
	 */
        public String getName();

	/**
	 * @return wartosc
	 */
        public INumber getValue();

	/**
	 * Returns the total of the line.
	 */
	public INumber getTotal();

	/**
	 * @return typ
	 */
	public CodeKind getKind();

	/**
	 * @return lista potomkow
	 */
	public List getChildren();

	/**
	 * @return element nadrzedny
	 */
	public ProductLine5 getParent();

	/**
	 * @return czy element jest zaznaczony
	 */
	public Boolean isFlagged();

	/**
	 * @return obiekt zawierajacy dane tej instancji
	 */
	public FieldAccessor toData() throws DataException2;

	/**
	 * Returns the codes attached to this line.
	 */
	public List getCodes();

	/**
	 * Returns the items attached to this line.
	 */
	public List getItems();

	/**
	 * @param flag	 wskaznik zaznaczenia / odznaczenia.
	 */
	public void setFlagged(boolean flag);

	/**
	 * @param editor
	 */
	public void setChildListener(ProductEditor editor);
}
