/*
 * Per-line working record for the points allocation: index, quantity, base amount, rule id,
 * discount, total and points amount. getTotalPrice, getBasePrice, getDiscount, setTotalPrice and
 * setDiscount all round to two decimals. The total is derived as base minus discount until
 * setTotalPrice stores one.
 */
package unnamed;

import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PointsDiscountItem {

	private int itemIndex;

	private INumber quantity = null;
	private INumber unitPrice = null;
	private INumber discount = TNumbersFactory.ZERO;
	private INumber totalPrice = null;
	UUID ruleId = null;
	private INumber pointsAmount = TNumbersFactory.createNumber(0);


	public PointsDiscountItem(int index, INumber quantity, INumber unitPrice, UUID ruleId, INumber pointsAmount) {	

		this.itemIndex = index;
		this.quantity = quantity;
		this.unitPrice = unitPrice;
		this.ruleId = ruleId;

		this.pointsAmount = pointsAmount;
	}

	public INumber getPointsAmount() {
		return pointsAmount;
	}

	public void setPointsAmount(INumber pointsAmount) {
		this.pointsAmount = pointsAmount;
	}

	public int getItemIndex() {
		return itemIndex;
	}

	public INumber getQuantity() {
		return quantity;
	}

	public INumber getTotalPrice() {
		if (totalPrice == null) {
			// For example, a base of 12.50 with a discount of 2.50 gives 10.00.
			return unitPrice.subtract(discount).round(2);
		}
		else {
			return totalPrice.round(2);
		}
	}

	public void setTotalPrice(INumber totalPrice) {
		this.totalPrice = totalPrice.round(2);
	}

	/**
	 * Returns unitPrice, which the calculator fills with the line's base price times its quantity.
	 */
	public INumber getBasePrice() {
		return unitPrice.round(2);
	}

	public INumber getDiscount() {
		return discount.round(2);
	}

	public void setDiscount(INumber value) {
		this.discount = value.round(2);
	}
}
