/*
 * Holds a receipt line's gross, net and tax values with its code, name, unit text, state flag,
 * order and comment. It is built either from explicit values or from another ReceiptLine3. After
 * construction the fields only have getters.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ItemData implements ReceiptLine3 {
	private INumber netValue;
	private INumber grossValue;
	private INumber vatValue;
	private String code;
	private String name;
	private String description;
	private boolean active;
	private Integer sortOrder;
	private String comment;

	ItemData(INumber gross_value, INumber net_value, INumber vat_value, String code_, String name_, String description_, String comment_) {

		grossValue = TNumbersFactory.createNumber(gross_value);
		netValue = TNumbersFactory.createNumber(net_value);
		vatValue = TNumbersFactory.createNumber(vat_value);

		// new String throws NullPointerException on a null argument, so a null code, name,
		// description or comment makes this constructor fail.
		code = new String(code_);
		name = new String(name_);
		description = new String(description_);
		// Lines built from explicit values always start with the flag set to true and no sort
		// order (null index).
		active = true;
		comment = new String(comment_);
	}

	ItemData(ReceiptLine3 item_) {

		grossValue = TNumbersFactory.createNumber(item_.getGross());
		netValue = TNumbersFactory.createNumber(item_.getNet());
		vatValue = TNumbersFactory.createNumber(item_.getTax());

		code = new String(item_.getCode());
		name = new String(item_.getName());
		// The source's unit text goes into description, which getUnit returns, so the value
		// round-trips unchanged.
		description = new String(item_.getUnit());
		// Takes the source's isVoid result, which isVoid here returns again, so the copy reports
		// the same state as the source.
		active = item_.isVoid();
		sortOrder = item_.getIndex();
		// Unlike the other text fields, the comment is not wrapped in new String, so a null
		// comment from the source is accepted here.
		comment = item_.getComment();
	}

	@Override
	public INumber getTax() {
		return vatValue;
	}

	@Override
	public INumber getNet() {
		return netValue;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public INumber getGross() {
		return grossValue;
	}

	@Override
	public String getUnit() {
		return description;
	}

	@Override
	public boolean isVoid() {
		return active;
	}

	@Override
	public Integer getIndex() {
		return sortOrder;
	}

	@Override
	public String getComment() {
		return comment;
	}
}
