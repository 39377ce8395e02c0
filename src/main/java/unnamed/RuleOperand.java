/*
 * Answers receipt-item queries for one product from the values of its PriceRule, throwing
 * ReceiptEditingException whenever the rule has no value to give; apply and getUnitPrice always
 * throw.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class RuleOperand implements ItemSelector2 {
	private final Product2 item;
    final PriceRule rule;

    public RuleOperand(PriceRule rule, Product2 item) {
        this.rule = rule;
        this.item = item;
    }

    @Override
    public NumericRule apply() throws ReceiptEditingException {
		throw new ReceiptEditingException(ReceiptError.ITEM_SET_DISCOUNT_ERROR);
	}

    /**
     * Returns the rule's percent when set. Otherwise it always throws ITEM_SET_PRICE_ERROR, first
     * setting priceMissing on the rule when the item has a zero price and allows price changes.
     */
    @Override
    public INumber getPrice() throws ReceiptEditingException {
		if(rule.percent != null){
			return rule.percent;
		} else if (PriceRule.hasZeroAmount(item)) {
			if(item.isPriceChangeAllowed()) {
				if(rule.percent != null) {
					return rule.percent;
				}
				else
					rule.priceMissing = true;
			}
			throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
		} else throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
	}

    @Override
    public INumber getUnitPrice() throws ReceiptEditingException {
    	throw new ReceiptEditingException(ReceiptError.ITEM_SET_PRICE_ERROR);
    }

    /**
     * Returns amount, else unitAmount. With neither set, it marks priceMissing only for items
     * needing a quantity or weight, then throws ITEM_SET_QUANTITY_ERROR. Example: amount null and
     * unitAmount 2.500 returns 2.500.
     */
    @Override
    public INumber getAmount() throws ReceiptEditingException {
		// Sprzedaż ilościowa jest dostępna gdy istnieje deklaracja sprzedaży ilościowej (amount)
		if(rule.amount != null) {
			return rule.amount;
		}
		if(rule.unitAmount != null) {
			return rule.unitAmount;
		}
		if(PriceRule.hasQrCode(item) || PriceRule.hasWrCode(item)) {
			if(rule.amount != null) {
				return rule.amount;
			}
			if(rule.unitAmount != null) {
				return rule.unitAmount;
			}
			rule.priceMissing = true;
		}

		throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
    }

    @Override
    public String getName() {
        return new String();
    }

	@Override
	public Integer getCode() {
		return null;
	}
}
