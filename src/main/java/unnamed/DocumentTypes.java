/*
 * Holds one static IconProvider per document type, built from image files under a base directory
 * at a requested size. load fills them by calling createFieldWithExtra, inherited from
 * ItemFactory2, with a file base name and the png extension. Until load runs, every field except
 * newReceiptIcon is null.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;

public class DocumentTypes extends ItemFactory2 {

    // Icon objects
    public static IconProvider deliveryInternalUpdateIcon = null;
    public static IconProvider deliveryInternalIcon = null;
    public static IconProvider deliveryInternalCorrectionIcon = null;
    public static IconProvider deliveryExternalIcon = null;
    public static IconProvider deliveryInternalSecondIcon = null;
    public static IconProvider deliveryExternalCorrectionIcon = null;
    public static IconProvider invoiceVatIcon = null;
    public static IconProvider invoiceVatCorrectionIcon = null;
    public static IconProvider receiptIcon = null;
    public static IconProvider complaintIcon = null;
    public static IconProvider lossIcon = null;
    public static IconProvider stocktakingIcon = null;
    /**
     * Taken from IconRegistry when the class initializes; load never reassigns it, so it keeps
     * that value whatever size is requested.
     */
    public static IconProvider newReceiptIcon = IconRegistry.newReceipt;
    public static IconProvider deliveryInternalThirdIcon = null;
    public static IconProvider deliveryExternalSecondIcon = null;
    public static IconProvider internalIssue = null;
    public static IconProvider packageRotation = null;

    /**
     * Repeated calls reassign all sixteen loaded fields, so the last base directory and size win.
     */
    public static void load(String baseDir, int size) {
        loadIcons(baseDir, size);
    }

    private static void loadIcons(String baseDir, int size) {
        deliveryInternalIcon = createFieldWithExtra(baseDir, "dostawa_wewnetrzna_2", size, "png");
        deliveryInternalCorrectionIcon = createFieldWithExtra(baseDir, "dostawa_wewnetrzna_korekta", size, "png");
        deliveryExternalIcon = createFieldWithExtra(baseDir, "dostawa_zewnetrzna_2", size, "png");
        deliveryExternalCorrectionIcon = createFieldWithExtra(baseDir, "dostawa_zewnetrzna_korekta", size, "png");
        invoiceVatIcon = createFieldWithExtra(baseDir, "faktura_vat_2", size, "png");
        invoiceVatCorrectionIcon = createFieldWithExtra(baseDir, "faktura_vat_korekta", size, "png");
        receiptIcon = createFieldWithExtra(baseDir, "paragon", size, "png");
        complaintIcon = createFieldWithExtra(baseDir, "reklamacje", size, "png");
        lossIcon = createFieldWithExtra(baseDir, "straty", size, "png");
        stocktakingIcon = createFieldWithExtra(baseDir, "remanent", size, "png");
        // Loads the same base name as deliveryInternalIcon, and deliveryInternalSecondIcon below
        // does too, so all three read the same file. deliveryExternalSecondIcon likewise repeats
        // deliveryExternalIcon's file.
        deliveryInternalThirdIcon = createFieldWithExtra(baseDir, "dostawa_wewnetrzna_2", size, "png");
        deliveryExternalSecondIcon = createFieldWithExtra(baseDir, "dostawa_zewnetrzna_2", size, "png");
        deliveryInternalUpdateIcon = createFieldWithExtra(baseDir, "dostawa_wewnetrzna_aktualizacja", size, "png");
        deliveryInternalSecondIcon = createFieldWithExtra(baseDir, "dostawa_wewnetrzna_2", size, "png");
        internalIssue = createFieldWithExtra(baseDir, "wydanie_wewnetrzne", size, "png");
        packageRotation = createFieldWithExtra(baseDir, "obrot_opakowan", size, "png");
    }
}
