package unnamed;

import java.util.List;

/**
 * Node of a category tree, with a parent, children and record data.
 */
public interface CategoryTree {

	/**
	 * @return lista potomkow
	 */
	public List getChildren();

	/**
	 * @return dane klasy
	 */
	public FieldAccessor toData() throws DataException;

	/**
	 * @return element nadrzedny w stosunku do biezacego
	 */
	public CategoryTree getParent();

	/**
	 * @return	 czy obiekt jest korzeniem
	 */
	public boolean isRoot();

	/**
	 * @return	 czy obiekt jest lisciem na drzewie obiektow
	 */
	public boolean isLeaf();
}
