/*
 * Adapts a Product2 to a receipt item line. Most getters forward to the product on each call,
 * while price and basePrice are read once at construction and then changed only through setAmount
 * and setTotal. getParams turns the line into the FieldStruct that is stored for it, with zero
 * discount, cancel and return fields.
 */
package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Receipt item line backed by a product.
 */
public class ProductLine2 implements ReceiptItemLine {

    public ProductLine2(Product2 product) {
        this.product = product;
        // Both prices are captured here, so later price changes on the product do not reach this
        // line.
        price = product.getPrice();
        basePrice = product.getBasePrice();
    }

    @Override
    public INumber getAmount() {
        return price;
    }

    @Override
    public void setAmount(INumber price) {
        // Changes only the selling price; getParams writes it as Price while BasePrice stays as it
        // was.
        this.price = price;
    }

    @Override
    public void setTotal(INumber basePrice) {
        // Despite the name, this replaces basePrice, which feeds both BasePrice and PriceDet in
        // getParams.
        this.basePrice = basePrice;
    }

    @Override
    public VatRate5 getDrawer() {
        return product.getVat();
    }

    @Override
    public Value2 getCode() {
        return product.getCode();
    }

    public INumber getBasePrice() {
        return basePrice;
    }

    @Override
    public String getName() {
        return product.getName();
    }

    @Override
    public String getDescription() {
        return product.getShortName();
    }

    @Override
    public boolean isActive() {
        return product.isActive();
    }

    @Override
    public boolean isSelected() {
        // Reports whether the product is a package.
        return product.isPackage();
    }

    @Override
    public String getLabel(int pos) {
        return product.getLabel(pos);
    }

    @Override
    public int getIndex() {
        // The index is the product's kitchen printer number.
        return product.getKitchenPrinterNumber();
    }

    @Override
    public int[] getIndexes() {
        return product.getLinks();
    }

    @Override
    public INumber getValue() {
        return product.getCost();
    }

    @Override
    public boolean isLocked() {
        // Reports locked while the product's lot period is open.
        return product.getLotSettings().getPeriodStatus() == PeriodStatus.PERIOD_OPEN;
    }

    /**
     * A product line is never cancelled; getParams writes its Storno field as zero.
     */
    @Override
    public boolean isStorno() {
        return false;
    }

    /**
     * A product line is never marked as a return; getParams writes its IsReturn field as zero.
     */
    @Override
    public boolean isReturnMarked() {
        return false;
    }

    @Override
    public FieldStruct getParams() {
        FieldStruct params = new FieldStruct();
        params.setIdentifier("ProductId", product.getCode());
        params.setInteger("VatRateTaxFree", product.getVat().isTaxFree() ? 1 : 0);
        params.setBigDecimal("VatRateValue", product.getVat().getValue().asBigDecimal());
        params.setInteger("ProductType", product.getType().ordinal());

        params.setBigDecimal("BasePrice", getBasePrice().asBigDecimal());
        // PriceDet is the base price turned into its gross form by the product's VAT rate and
        // rounded to two places, so it follows setTotal, not setAmount.
        params.setBigDecimal("PriceDet", product.getVat().toGross(getBasePrice()).
                round(2).
                asBigDecimal());
        // Price is the current selling price, which may differ from BasePrice after setAmount.
        params.setBigDecimal("Price", price.asBigDecimal());
        params.setString("Barcode", product.getBarcode());
        params.setString("name", product.getName());
        params.setBoolean("IsFuel", product.isFuel());
        // All discount fields are written as zero, and Storno and IsReturn agree with isStorno and
        // isReturnMarked.
        params.setInteger("DiscountType", 0);
        params.setBigDecimal("DiscountValue", new BigDecimal(0));
        params.setBigDecimal("TotalDiscount", new BigDecimal(0));
        params.setInteger("Storno", 0);
        params.setInteger("IsReturn", 0);

        return params;
    }
    // Product information.
    private Product2 product = null;

    // The price under which the product is sold.
    private INumber price = TNumbersFactory.ZERO;

    // The base price.
    private INumber basePrice = TNumbersFactory.ZERO;
}
