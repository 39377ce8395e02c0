package unnamed;

import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Read-only view of a product: article, prices, barcodes, VAT rate, kind flags and descriptions.
 */
public interface ReceiptSummary5 {
    Value2 getArticle();

    INumber getMinPrice();

    INumber getPrice();

    void setPrice(INumber price);

    INumber getPrice1();

    INumber getPrice2();

    INumber getPrice3();

    INumber getPrice4();

    INumber getPurchasePrice();

    String getName();

    String getDefaultBarcode();

    List getBarcodes();

    VatRate5 getVatRate();

    boolean isPackage();

    boolean isPrepaid();

    boolean isService();

    boolean isFuel();

    UnitName getCategory();

    String getPkwiu();

    String getIndex();

    INumber getBasePrice();

    boolean isTaxIncluded();

    Captioned[] getCategoryNames();

    Integer getArticleId();

    String getArticleName();

    void setBarcode(String barcode);

    String getDescription(int index);

    /**
     * The product's stock is read only when stock checking is on; ProductManager.buildProductItem
     * hands the check flag and the stock in the isTaxIncluded and getBasePrice slots.
     */
    default boolean isStockTracked() {
        return isTaxIncluded();
    }

    default INumber getStock() {
        return getBasePrice();
    }
}
