/*
 * Supplies a print template with the data of one slip: plain fields read from the slip, plus an
 * optional barcode and wrapped notice rows parsed from its masked code. The constructor does all
 * the parsing up front, so later lookups only read the slip or the stored arrays. Row counts hide
 * the sections whose data is empty.
 */
package unnamed;

import java.awt.Image;

final class ReceiptFields
implements DataSource6 {
    private final TelekodPrintout slip;
    private final boolean copy;
    private String[] marketingNotices;
    private String barcode = "";

    ReceiptFields(TelekodPrintout slip, boolean copy) throws PrintException {
        this.slip = slip;
        this.copy = copy;
        String marketingNotice = "";
        // Lines marked with $d or $e carry the barcode, the rest form the notices
        for (String line : StringUtils.split(slip.getMaskedCode().replace("$n", "\n").replace("$l", "\n$l\n"), "\n")) {
            if (line.contains("$d")) {
                // Only the first $d line sets the barcode, with $d and $c removed; later $d lines
                // are dropped, and no $d line reaches the notices.
                if (this.barcode.length() != 0) continue;
                this.barcode = line.replace("$d", "").replace("$c", "");
                continue;
            }
            if (line.contains("$e")) {
                // An $e line overwrites any barcode, even one from $d, and still joins the notices
                // with its $e, which formatLine then centers. Example: "$d123$nHello" gives the
                // barcode 123 and the notice text Hello.
                this.barcode = line.replace("$e", "");
            }
            marketingNotice = marketingNotice + line + "\n";
        }
        // The notice text is split at width 32, and each row goes through formatLine at the same
        // width for centering, separators and hex codes.
        String[] noticeLines = StringUtils.splitLines(marketingNotice, 32);
        this.marketingNotices = new String[noticeLines.length];
        for (int i = 0; i < noticeLines.length; ++i) {
            this.marketingNotices[i] = TextWrapper.formatLine(noticeLines[i], 32);
        }
    }

    @Override
    public String getValue(String setName, String fieldName) {
        if (fieldName.equals("uf_OrygCopy")) {
            return this.copy ? "KOPIA" : "ORYGINA\u0141";
        }
        if (fieldName.equals("uf_DateTimeCurrent")) {
            // The issue date prints as year-month-day hour:minute:second through Formatter date
            // conversions.
            return String.format("%1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS", this.slip.getIssueDate());
        }
        if (fieldName.equals("uf_Tid")) {
            return this.slip.getStatusText();
        }
        if (fieldName.equals("uf_Cashier")) {
            return this.slip.getSessionCode();
        }
        if (fieldName.equals("uf_HashCode")) {
            return this.slip.getDeviceId();
        }
        if (fieldName.equals("uf_ValTotal")) {
            // The amount is formatted with two decimals and a currency suffix.
            return this.slip.getAmount().toStringFormatted("0.00 z\u0142");
        }
        if (fieldName.equals("uf_InvoiceNo")) {
            return String.valueOf(this.slip.getRequestId());
        }
        if (fieldName.equals("uf_ShopName")) {
            // Line breaks in the name become spaces so it stays on one field.
            return this.slip.getProductType().getName().replace('\n', ' ');
        }
        if (fieldName.equals("uf_ShopAddress1")) {
            return this.slip.getProductType().getAddressLine();
        }
        if (fieldName.equals("uf_ShopAddress2")) {
            return this.slip.getProductType().getCityLine();
        }
        if (fieldName.equals("uf_PosNo")) {
            return String.valueOf(this.slip.getResultCode());
        }
        if (fieldName.equals("uf_DateTimeExpiration")) {
            return String.format("%1$tY-%1$tm-%1$td", this.slip.getPaymentDate());
        }
        if (fieldName.equals("uf_Code")) {
            return this.slip.getTelecode();
        }
        if (fieldName.equals("uf_SerialNo")) {
            return this.slip.getNote();
        }
        if (fieldName.equals("uf_PhoneNo")) {
            return this.slip.getFooter();
        }
        if (fieldName.equals("uf_ProductName")) {
            return this.slip.getProductName();
        }
        if (fieldName.equals("uf_PaymentName")) {
            return this.slip.getHeading();
        }
        if (fieldName.equals("uf_Barcode")) {
            return this.barcode;
        }
        // Unknown names give an @name marker so gaps show on the printout.
        return "@" + fieldName;
    }

    @Override
    public String getValue(String setName, int index, int colIndex, String fieldName) {
        // Indexed lookups answer only notice rows within range; anything else gives a $name
        // marker.
        if (fieldName.equals("uf_MarketingNotices") && index < this.marketingNotices.length) {
            return this.marketingNotices[index];
        }
        return "$" + fieldName;
    }

    @Override
    public int getRowCount(String setName) {
        // The expiry section is hidden when the payment date is null, and the code, serial and
        // footer sections when their text is empty.
        if (setName.equals("ds_DateTimeExpiration")) {
            return this.slip.getPaymentDate() == null ? 0 : 1;
        }
        if (setName.equals("ds_Code")) {
            return this.slip.getTelecode().length() == 0 ? 0 : 1;
        }
        if (setName.equals("ds_Barcode")) {
            return this.barcode != null && this.barcode.length() > 0 ? 1 : 0;
        }
        if (setName.equals("ds_SerialNo")) {
            return this.slip.getNote().length() == 0 ? 0 : 1;
        }
        if (setName.equals("ds_PhoneNo")) {
            return this.slip.getFooter().length() == 0 ? 0 : 1;
        }
        if (setName.equals("ds_MarketingNotices")) {
            return this.marketingNotices.length;
        }
        if (setName.equals("ds_Instruction")) {
            // The instruction section prints once whenever there is at least one notice row.
            return this.marketingNotices.length > 0 ? 1 : 0;
        }
        return 1;
    }

    @Override
    public int getColumnCount(String setName) {
        return 1;
    }

    @Override
    public boolean hasData(String fieldName) {
        return true;
    }

    public Image getImage(String setName, String fieldName) {
        // The slip's logo is returned for every image request, whatever names are asked for.
        return this.slip.getLogo();
    }

    @Override
    public Object getObject(String setName, String fieldName) {
        return this.getImage(setName, fieldName);
    }
}
