/*
 * Holds one pricing rule made of an amount, a per-unit amount and a percent, any of which may be
 * null, and passes them to the receipt code through RuleOperand (from select) and
 * FixedValueOperand (from createItemEntry). Most editing requests are refused: quantity, food-set
 * and weighted-sale requests throw ReceiptEditingException, and other questions get fixed answers.
 * The static helpers decide whether an item needs a weight or a quantity or has a zero price.
 */
package unnamed;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class PriceRule implements ProductInfoProvider {
    final INumber amount;
    final INumber unitAmount;
    final INumber percent;

    /**
     * percent is parsed from text and divided by 100 to two decimal places, and unitAmount is
     * total divided by quantity to three places. Example: percent "15" gives 0.15; total 10 with
     * quantity 4 gives 2.500. A null argument leaves the matching field null.
     */
    public PriceRule(String percent, INumber amount, INumber total, int quantity) {
    	if(amount != null) {
            this.amount = TNumbersFactory.createNumber(amount);
        }
        else {
            this.amount = null;
        }
		if(total != null) {
			// amount per unit, 3 decimal places
			this.unitAmount = TNumbersFactory.createNumber(total).divideStd(
					TNumbersFactory.createNumber(quantity), 3);
		}
		else {
			this.unitAmount = null;
		}
        if(percent != null) {
			this.percent = TNumbersFactory.createNumber(percent).divideStd(
				TNumbersFactory.HUNDRED, 2
			);
        }
        else {
            this.percent = null;
        }
    }

    @Override
    public ItemSelector2 select(Product2 item) {
        return new RuleOperand(this, item);
    }

	@Override
	public ItemSelector2 select(Product2 item, String id, PrepaidSession prepaidSession) {
		return new RuleOperand(this, item);
	}
	
    @Override
    public int chooseProduct(Product2[] products) {
        String[] options = new String[products.length];
        for (int i = 0; i < products.length; i++) {
            options[i] = String.format("%s (%sz\u0142)", products[i].getName(), products[i].getPrice().toStringFormatted("0.00"));
        }
		return 0;
    }

	@Override
	public ItemEntry createItemEntry(Product2 item, INumber quantity, INumber amount, ItemOptions itemOptions) {
		return new FixedValueOperand(this, amount);
	}

	@Override
	public CandidateItem[] selectLots(Lot2[] lots) {
		return new CandidateItem[0];
	}

	@Override
	public boolean handleKey(String producerCode, String code, Key2 evt) {
		return true;
	}

	@Override
	public INumber askQuantity(boolean allowAltering, INumber quantity, String id) throws ReceiptEditingException {
		throw new ReceiptEditingException(ReceiptError.ITEM_SET_QUANTITY_ERROR);
    }

	@Override
	public boolean addFoodSet(CategoryList item) throws ReceiptEditingException {
		throw new ReceiptEditingException(ReceiptError.ERROR_WHILE_ADDING_FOODSET);
    }

	@Override
	public boolean addFoodSetItem(Product2 item, ReceiptItem5 candidate) throws ReceiptEditingException {
		throw new ReceiptEditingException(ReceiptError.ERROR_WHILE_ADDING_FOODSET);
	}

	@Override
	public boolean isSplittable() {
		return false;
	}

	@Override
	public YesNoOption askQuestion(String question, String title) {
		return YesNoOption.NO;
	}

	@Override
	public boolean isFixed() {
		return false;
	}

    /**
     * Set to true by RuleOperand.getPrice or getAmount just before they throw for lack of a value;
     * this class only initialises it.
     */
    boolean priceMissing = false;

	static boolean hasWrCode(Product2 item) {
		if(item.getDepartment().isWeightRequired())
			return true;
		return item.getName().contains("@WR") || item.isWeighed();
	}

    static boolean hasQrCode(Product2 item) {
		if(item.getDepartment().isQuantityRequired())
			return true;
    	return item.getName().contains("@QR") || item.isQuantityRequired();
    }

    static boolean hasZeroAmount(Product2 item) {
        return item.getPrice().isZero();
    }

	@Override
	public ValueList3 getComponents() {
		return null;
	}

	@Override
	public boolean sellByWeight(Product2 item) throws ReceiptEditingException {
		throw new ReceiptEditingException(ReceiptError.SALE_DISH_BY_WEIGHT_ERROR);
	}
}
