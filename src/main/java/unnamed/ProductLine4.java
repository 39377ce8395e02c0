/*
 * Holds one product entry of a rule: the product reference, its code, a numeric type, and optional
 * quantity, price and parameter numbers. Type, quantity and price can be changed after
 * construction, while product, code and parameter stay as built. Two entries are compared either
 * by product value through compareTo or by code ignoring case.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class ProductLine4 {
	private Value2 product;
	private String code;
	private Integer type;
	private INumber quantity;
	private INumber price;
	private INumber param;

	public ProductLine4(Value2 product, String code, Integer type, INumber quantity, INumber price,
			INumber param) {
		this.product = product;
		this.code = code;
		this.type = type;
		this.quantity = quantity;
		this.price = price;
		this.param = param;
	}

	public Value2 getProduct() {
		return product;
	}

	public String getCode() {
		return code;
	}

	public Integer getType() {
		return this.type;
	}

	public void setType(Integer ntype) {
		this.type = ntype;
	}

	public INumber getQuantity() {
		return quantity;
	}

	public void setQuantity(INumber quantity) {
		this.quantity = quantity;
	}

	public INumber getPrice() {
		return price;
	}

	public void setPrice(INumber price) {
		this.price = price;
	}

	public INumber getParam() {
		return param;
	}

	public boolean matchesProduct(ProductLine4 prline) throws DataException {
		if (this.product.compareTo(prline.getProduct()) == 0) {
			return true;
		}
		return false;
	}

	public boolean matchesCode(ProductLine4 prline) {
		// Case is ignored, so "ab1" and "AB1" match; a null code on this entry throws, while a
		// null code on the argument gives false.
		if (this.code.equalsIgnoreCase(prline.getCode())) {
			return true;
		}
		return false;
	}

}
