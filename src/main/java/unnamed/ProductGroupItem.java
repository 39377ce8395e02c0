/*
 * Tree node of named items holding a value, factor, total, kind and flag, exportable through
 * toData.
 */
package unnamed;

import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ProductGroupItem {

        public void setName(String name);

        public String getName();

        public void setValue(INumber value);

        public INumber getValue();

	public void setFactor(INumber num);

	public INumber getTotal();

	public List getChildren();

	public ProductGroupItem getParent();

	public FieldAccessor toData();

	public void setKind(CodeKind kind);

	public CodeKind getKind();

	/**
	 * Returns a boxed Boolean, unlike the setter's primitive.
	 */
	public Boolean isFlagged();

	public void setFlagged(boolean flag);
}
