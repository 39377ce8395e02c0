/*
 * Turns POS objects into JSON: contractors, sale positions with returnable packages, product data
 * with VAT and barcode details, and loyalty results. Flags such as weighed or age-restricted come
 * from department settings, product properties and markers like "@WR" or "@AR" in names. The
 * markers are read from the raw names and stripped before the names are written out. The seven
 * configured VAT values map rates back to the letters A to G. It also filters product JSON by a
 * bit mask, finds the card payment and default currency of an order, and creates the loyalty
 * callback and constant tax-rate helpers.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

// перевод различных объектов в JSON
// (различных видов позиции товара, контакты, скидки и тд)

// Converts data to JSON
public class ReceiptDataMapper {

    /**
     * Configured value for each VAT letter A to G: a numeric rate, or "ZW" for the tax-exempt
     * letter; vatSymbolFor checks them in order A to G.
     */
    private String vatSymbolA;
    private String vatSymbolB;
    private String vatSymbolC;
    private String vatSymbolD;
    private String vatSymbolE;
    private String vatSymbolF;
    private String vatSymbolG;

    /**
     * Defaults when a key is missing: A=23, B=8, C=5, D=0, E=ZW, and F and G set to "-".
     */
    ReceiptDataMapper(SectionParams config) {
        vatSymbolA = config.getStringOr("VatA", "23");
        vatSymbolB = config.getStringOr("VatB", "8");
        vatSymbolC = config.getStringOr("VatC", "5");
        vatSymbolD = config.getStringOr("VatD", "0");
        vatSymbolE = config.getStringOr("VatE", "ZW");
        vatSymbolF = config.getStringOr("VatF", "-");
        vatSymbolG = config.getStringOr("VatG", "-");
    }

    public JsonObject toContractor(pl.com.galnolix.businfo.CustomerInfo contractor) {
        JsonObject contractorObject = new JsonObject();
        // The street becomes street plus building number, plus "/apartment" only if the apartment
        // number is non-empty; for example S, 5 and 2 give "S 5/2". contractorId is always 0.
        String fullAddress = contractor.getAddrStreet() + " " + contractor.getBuildingNo();
        String fullAddressWithApartment = fullAddress + (contractor.getApartmentNo() == null || contractor.getApartmentNo().length() <= 0 ? "" : "/" + contractor.getApartmentNo());
        contractorObject.put("contractorId", 0);
        contractorObject.put("nip", contractor.getNip());
        contractorObject.put("city", contractor.getAddrCity());
        contractorObject.put("street", fullAddressWithApartment);
        contractorObject.put("postalCode", contractor.getAddrPostCode());
        contractorObject.put("name", contractor.getNameFirm());

        return contractorObject;
    }

    // sale data on items and order
    public JsonObject buildSaleData(ReceiptRepository positionList, SaleTransaction order) {
        JsonObject saleDataObject = new JsonObject();

        JsonArray positionsArray = new JsonArray();
        Product2 receiptProduct;
        // A line whose product has a package id is taken to be followed by its package line. The
        // loop advances i once more, so the package is not emitted as a separate position; for
        // lines [item, package, item2], i goes 0, then 2.
        for (int i = 0; i < positionList.count(); i++) {
            try {
                Product2 saleLine = positionList.getProductAt(i);
                // Quantity and discount are read at the item's own index, saved here before i may
                // be advanced.
                int line = i;
                receiptProduct = null;
                try {
                    // Any failure while resolving the package leaves receiptProduct null, and the
                    // item is built without a package.
                    Value2 receiptDocument = saleLine.getPackageId();
                    if (!receiptDocument.isNull()) {
                        receiptProduct = ReceiptRefundFactory.createSaleEditorById(receiptDocument);
                        i++;
                    }
                } catch (Exception e) { }

                // A ReceiptEditingException for one item drops only that position; the loop carries on with
                // the rest.
                JsonObject packageObject = buildPackagedPosition(saleLine, receiptProduct, positionList.getQuantityAt(line), positionList.getDiscountAt(line));
                positionsArray.add(packageObject);
            } catch (ReceiptEditingException e) {}
        }
        saleDataObject.put("positions", positionsArray);
        // Order totals are formatted "0.00"; the document number becomes a plain decimal string.
        saleDataObject.put("orderTotal", order.getTotal().toStringFormatted("0.00") );
        saleDataObject.put("orderTotalDiscount", order.getDiscountTotal().toStringFormatted("0.00"));
        saleDataObject.put("transactionNumber", Integer.toString(order.getDocumentNumber()));
        return saleDataObject;
    }

    // значения лояльности
    public JsonObject buildLoyaltyData(LoyaltyResponse loyaltyLines) {
        JsonObject loyaltyObject = new JsonObject();

        // balance points
        double balancePoints;
        // The balance key takes getBalance and the transaction key takes getTransactionPoints.
        // A null value becomes 0.0.
        if (loyaltyLines.getBalance() != null) {
            balancePoints = loyaltyLines.getBalance().asDouble();
        } else {
            balancePoints = 0.0;
        }
        loyaltyObject.put("loyaltyPointsBalance", balancePoints);

        // transaction points
        double transactionPoints;
        if (loyaltyLines.getTransactionPoints() != null) {
            transactionPoints = loyaltyLines.getTransactionPoints().asDouble();
        } else {
            transactionPoints = 0.0;
        }
        loyaltyObject.put("loyaltyPointsTransaction", transactionPoints);

        // customer messages
        JsonArray customerMessages = new JsonArray();
        // A null message or print array gives an empty JSON array, so both keys are always
        // present.
        if (loyaltyLines.getCustomerMessages() != null) {
            for (String customerMessage : loyaltyLines.getCustomerMessages()) {
                customerMessages.add(customerMessage);
            }
        }
        loyaltyObject.put("loyaltyCustomerMessages", customerMessages);

        // print text
        JsonArray printLines = new JsonArray();
        if (loyaltyLines.getPrintText() != null) {
            for (String printLine : loyaltyLines.getPrintText()) {
                printLines.add(printLine);
            }
        }
        loyaltyObject.put("printText", printLines);

        return loyaltyObject;
    }

    // данные о товаре
    public JsonObject buildProductData(Product2 saleLine) {
        JsonObject productData = new JsonObject();

        // 0 and -1 are the fallbacks passed to parseIntOr for the product code and the SKU.
        productData.put("productId", StringUtils.parseIntOr(saleLine.getCode().toString(), 0));
        productData.put("productExternalId", StringUtils.parseIntOr(saleLine.getSku(), -1));
        // The output name has the markers removed, while the flag checks below still read the raw
        // name.
        productData.put("name", stripMarkers(saleLine.getName()));
        productData.put("sellPrice", saleLine.getPrice().toStringFormatted("0.00"));

        JsonObject vatObject = new JsonObject();
        // The symbol is "" when no configured letter matches the product's VAT rate.
        vatObject.put("symbol", vatSymbolFor(saleLine.getVat()));
        vatObject.put("vatId", saleLine.getVat().getId().toString() );
        vatObject.put("value", saleLine.getVat().getRate().toStringFormatted("0.00"));
        productData.put("vat", vatObject);

        JsonObject measureUnitObject = new JsonObject();
        measureUnitObject.put("symbol", stripMarkers(saleLine.getUnit().getName()));
        measureUnitObject.put("measureUnitId", saleLine.getUnit().getUnitId().toString());
        productData.put("measureUnit", measureUnitObject);

        // product is weighted
        if (isWeighted(saleLine)) {
            productData.put("weightedProduct", true);
        } else {
            productData.put("weightedProduct", false);
        }

        // age verification required
        if (requiresAgeVerification(saleLine)) {
            productData.put("ageVerificationRequired", true);
        } else {
            productData.put("ageVerificationRequired", false);
        }

        // quantity required
        if (requiresQuantity(saleLine)) {
            productData.put("quantityRequired", true);
        } else {
            productData.put("quantityRequired", false);
        }

        // visual validation required
        if (requiresVisualValidation(saleLine)) {
            productData.put("visualValidationRequired", true);
        } else {
            productData.put("visualValidationRequired", false);
        }

        JsonArray barcodeLines = new JsonArray();
        // Each alternate adds one barcode entry holding its label as normalizedCode and its
        // quantity as multiplier.
        for (TaxInfo subproduct : (List<TaxInfo>) saleLine.getAlternates()) {
            JsonObject barcodeInfo = new JsonObject();
            ReceiptItem7 taxRate = subproduct.getTaxRate();

            barcodeInfo.put("normalizedCode", taxRate.getLabel());
            barcodeInfo.put("multiplier", taxRate.getQuantity());
            try {
                BarcodeFormat barcodeFormat = taxRate.getBarcodeFormat();
                // Precision is the number of decimal places, INTEGRAL 0 to THOUSANDTH 3; any other
                // precision adds no key.
                switch (barcodeFormat.getPrecision()) {
                    case INTEGRAL:
            barcodeInfo.put("precision", 0);
                        break;
                    case TENTH:
                barcodeInfo.put("precision", 1);
                        break;
                    case HUNDREDTH:
                barcodeInfo.put("precision", 2);
                        break;
                    case THOUSANDTH:
                barcodeInfo.put("precision", 3);
                        break;
                }

                // Interpretation 0 means QUANTITY, and every other interpretation is 1.
                barcodeInfo.put("interpretation",
                        barcodeFormat.getInterpretation() == InterpretationType.QUANTITY ? 0 : 1
                );
            } catch (Exception e) {}
            // A failure reading the format only drops precision or interpretation; the barcode
            // entry is still added.
            barcodeLines.add(barcodeInfo);
        }
        productData.put("barcodes", barcodeLines);

        return productData;
    }

    // packagedPosition
    public JsonObject buildPackagedPosition(Product2 saleLine, Product2 packageSaleLine, INumber amount, INumber discount) {
        // The item's own product JSON is the base, with packages and components arrays added;
        // components always stays empty.
        JsonObject packagedPosition = buildProductData(saleLine);

        JsonArray packagesArray = new JsonArray();
        JsonArray componentsArray = new JsonArray();

        // The returnable package is added with multiplier "1" and the same quantity as the item.
        if (packageSaleLine != null) {
            JsonObject packageObject = buildProductData(packageSaleLine);

            packageObject.put("multiplier", "1");
            packageObject.put("quantity", amount.toStringFormattedNoTrailingZeros(3));
            packageObject.put("returnablePackage", true);

            packagesArray.add(packageObject);
        }
        packagedPosition.put("packages", packagesArray);
        packagedPosition.put("components", componentsArray);
        // Up to three decimals without trailing zeros, so 2.500 becomes "2.5".
        packagedPosition.put("quantity", amount.toStringFormattedNoTrailingZeros(3));
        // Per-unit discount is the total discount divided by quantity to 2 places: discount 3.00
        // on quantity 2 gives "1.50", while discountTotal stays "3.00".
        packagedPosition.put("discount", discount.divideStd(amount, 2).toStringFormatted("0.00"));
        packagedPosition.put("discountTotal", discount.toStringFormatted("0.00"));

        return packagedPosition;
    }

    // magazinePosition
    public JsonObject buildMagazinePosition(Product2 saleLine, INumber amount, Product2 packageSaleLine, INumber packageVolume) {
        JsonObject magazinePosition = buildProductData(saleLine);

        // Stock is written as a number here, unlike the string quantities of sale positions.
        magazinePosition.put("magazineState", amount.asDouble());

        JsonArray packagesArray = new JsonArray();
        JsonArray componentsArray = new JsonArray();

        if (packageSaleLine != null) {
            JsonObject packageObject = buildProductData(packageSaleLine);

            packageObject.put("magazineState", packageVolume.asDouble());
            packageObject.put("multiplier", "1");
            packageObject.put("returnablePackage", true);

            packagesArray.add(packageObject);
        }
        magazinePosition.put("packages", packagesArray);
        magazinePosition.put("components", componentsArray);
        return magazinePosition;
    }

    // barcodePosition
    public JsonObject buildBarcodePosition(Product2 saleLine, ReceiptItem7 category, INumber amount, Product2 packageSaleLine, INumber packageVolume) {
        // Extends the magazine position with barcode fields; category is the scanned barcode's
        // item.
        JsonObject barcodePosition = buildMagazinePosition(saleLine, amount, packageSaleLine, packageVolume);

        INumber barcodeQuantity = TNumbersFactory.ONE;
        // barcodeQuantity stays 1 unless the barcode is weighted and calculate succeeds;
        // barcodeInterpretation is added only in that case.
        if (category.isWeighted()) {
            try {
                barcodeQuantity = category.calculate(saleLine.getPrice());

                barcodePosition.put("barcodeInterpretation",
                        category.getBarcodeFormat().getInterpretation() == InterpretationType.QUANTITY ? 0 : 1
                );
            } catch (Exception e) {}
        }
        barcodePosition.put("barcodeQuantity", barcodeQuantity.toStringFormatted("0.000"));
        boolean foundSubProduct = false;
        // The first alternate whose label equals the scanned label supplies the multiplier. A
        // non-empty alternate name also replaces the product name.
        for (TaxInfo subproduct : (List<TaxInfo>) saleLine.getAlternates()) {
            if (subproduct.getTaxRate().getLabel().equals(category.getLabel() )) {
                foundSubProduct = true;
                barcodePosition.put("barcodeMultiplier", subproduct.getTaxRate().getQuantity().toStringFormatted("0.00"));
                if (subproduct.getTaxName() != null && subproduct.getTaxName().length() > 0) {
                    barcodePosition.put("name", stripMarkers(subproduct.getTaxName()));
                }
                break;
            }
        }
        // With no matching alternate, the scanned barcode's own quantity is the multiplier.
        if (!foundSubProduct) {
            barcodePosition.put("barcodeMultiplier", category.getQuantity().toStringFormatted("0.00"));
        }
        return barcodePosition;
    }

    public JsonObject wrapListUnder(String title, List<JsonObject> objects) {
        JsonArray jsonArray = new JsonArray();
        for (JsonObject object : objects) {
            jsonArray.add(object);
        }
        JsonObject resultObject = new JsonObject();
        resultObject.put(title, jsonArray);
        return resultObject;
    }

    // products filter with flags
    public JsonObject matchesFlags(JsonObject productObject, String flagsString)
    {
        // Bit mask: 1 requires a positive price, 2 positive stock, 4 age verification, 8 a weighed
        // product. Every set bit must pass; for example "5" requires a positive price and age
        // verification. A failing product returns null.
        int flags = StringUtils.toIntOr(flagsString, 0);
        boolean result = true;
        if ((flags & 1) != 0) {
            // Missing price or stock values default to "0.00", which is not positive and fails the
            // check.
            if (!TNumbersFactory.createNumber(productObject.getString("sellPrice", "0.00")).isPositive()) {
                result = false;
            }
        }
        if ((flags & 2) != 0) {
            if (!TNumbersFactory.createNumber(productObject.getString("magazineState", "0.00")).isPositive()) {
                result = false;
            }
        }
        if ((flags & 4) != 0) {
            if (!productObject.getBoolean("ageVerificationRequired", false)) {
                result = false;
            }
        }
        if ((flags & 8) != 0) {
            if (!productObject.getBoolean("weightedProduct", false)) {
                result = false;
            }
        }
        return result ? productObject : null;
    }

    private boolean isWeighted(Product2 saleLine) {
        // Weighed if the department requires weight, the department or product name carries "@WR",
        // or the product is marked weighed.
        if (saleLine.getDepartment().isWeightRequired()
                || saleLine.getDepartment().getName().contains("@WR")
                || saleLine.getName().contains("@WR")
                || saleLine.isWeighed()) {
            return true;
        }
        return false;
    }

    private boolean requiresQuantity(Product2 saleLine) {
        if (saleLine.getDepartment().isQuantityRequired()) {
            return true;
        }
        return saleLine.getName().contains("@QR") || saleLine.isQuantityRequired();
    }

    private boolean requiresAgeVerification(Product2 saleLine) {
        // Age check is needed if the department has a nonzero customer age, either name carries
        // "@AR", or the product priority is nonzero.
        return saleLine.getDepartment().getCustomerAge() != 0
                || saleLine.getDepartment().getName().contains("@AR")
                || saleLine.getPriority() != 0
                || saleLine.getName().contains("@AR");
    }

    private boolean requiresVisualValidation(Product2 saleLine) {
        return saleLine.getName().contains("@VVR") || saleLine.isLocked();
    }

    private String stripMarkers(String inputString) {
        String outputString = inputString;
        try{
            // replaceAll takes a regex, but these markers contain no special characters, so every
            // occurrence is removed literally.
            if (inputString.contains("@WR")) {
                outputString = inputString.replaceAll("@WR", "");
            }
            if (outputString.contains("@QR")) {
                outputString = outputString.replaceAll("@QR", "");
            }
            if (outputString.contains("@VVR")) {
                outputString = outputString.replaceAll("@VVR", "");
            }
            // Only the first "@AR" is cut, together with its two following characters: "X@AR18"
            // becomes "X".
            if (outputString.contains("@AR")) {
                // drop the marker together with the two characters after it
                int i = outputString.indexOf("@AR");
                outputString = outputString.substring(0, i) + outputString.substring(i + 5, outputString.length());
            }
        } catch (Exception e) {}
        return outputString;
    }

    private String vatSymbolFor(VatRate5 vatRate) {
        String vatSymbol = "";
        // Tax-free rates get the first letter configured as "ZW", compared in upper case, so "zw"
        // also matches.
        if (vatRate.isTaxFree()) {
            if (vatSymbolA.toUpperCase().equals("ZW")) {
                vatSymbol = "A";
            } else if (vatSymbolB.toUpperCase().equals("ZW")) {
                vatSymbol = "B";
            } else if (vatSymbolC.toUpperCase().equals("ZW")) {
                vatSymbol = "C";
            } else if (vatSymbolD.toUpperCase().equals("ZW")) {
                vatSymbol = "D";
            } else if (vatSymbolE.toUpperCase().equals("ZW")) {
                vatSymbol = "E";
            } else if (vatSymbolF.toUpperCase().equals("ZW")) {
                vatSymbol = "F";
            } else if (vatSymbolG.toUpperCase().equals("ZW")) {
                vatSymbol = "G";
            }
        } else if (TNumbersFactory.createNumber(vatSymbolA).compareTo(vatRate.getRate()) == 0) {
            vatSymbol = "A";
        } else if (TNumbersFactory.createNumber(vatSymbolB).compareTo(vatRate.getRate()) == 0) {
            vatSymbol = "B";
        } else if (TNumbersFactory.createNumber(vatSymbolC).compareTo(vatRate.getRate()) == 0) {
            vatSymbol = "C";
        } else if (TNumbersFactory.createNumber(vatSymbolD).compareTo(vatRate.getRate()) == 0) {
            vatSymbol = "D";
        } else if (TNumbersFactory.createNumber(vatSymbolE).compareTo(vatRate.getRate()) == 0) {
            vatSymbol = "E";
        } else if (TNumbersFactory.createNumber(vatSymbolF).compareTo(vatRate.getRate()) == 0) {
            vatSymbol = "F";
        } else if (TNumbersFactory.createNumber(vatSymbolG).compareTo(vatRate.getRate()) == 0) {
            vatSymbol = "G";
        }
        return vatSymbol;
    }

    @SneakyThrows
    public SaleItemState findCardPayment(SaleItemView saleItemView)
    {
        SaleItemState saleItemState;
        try {
            // Returns the first payment whose form type is CARD. Any exception in the loop,
            // including a failed get, is replaced by "Błąd formy płatności".
            for(int i = 0; i < saleItemView.size(); i++)
            {
                try
                {
                    saleItemState = saleItemView.get(i);
                } catch(Exception exception)
                {
                    throw new Exception(exception.getMessage());
                }
                if(saleItemState.getPaymentType().getType() == PaymentFormType.CARD) {
                    return saleItemState;
                }
            }

        } catch(Exception exception)
        {
            throw new Exception("Błąd formy płatności");
        }
        // Reached only when the list holds no card payment.
        throw new Exception("Brak forma płatności");
    }

    @SneakyThrows
    public SaleItemView findDefaultCurrency(SaleTransaction order)
    {
        SaleItemView saleItemView;
        SaleSession saleSession = order.getSession();
        // Currencies that throw are skipped; the first one marked default is returned.
        for(int i = 0; i < saleSession.getCurrencyCount(); i++)
            try
            {
                saleItemView = saleSession.getCurrency(i);
                if(saleItemView.isDefault()) {
                    return saleItemView;
                }
            } catch(Exception exception) { }
        // Thrown through @SneakyThrows when no currency is the default.
        throw new Exception("W programie nie zdefiniowano waluty domyślnej");
    }

    public LoyaltyCallbackAdapter createLoyaltyCallback(ApiService apiService) {
        return new LoyaltyCallbackAdapter(this, apiService);
    }

    public ReceiptTotals createConstantTaxRate(boolean taxFree, String description) {
        return new ConstantTaxRate(this, taxFree, description);
    }

}
