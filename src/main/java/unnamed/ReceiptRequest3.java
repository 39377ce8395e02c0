/*
 * Describes one receipt for the coupon server by its id, time, lines and coupon barcodes,
 * serialized by toXml under a caller-chosen element name. The Receipt2 constructor serves coupon
 * granting after a sale, and the SaleDocument constructor serves redemption of the given codes.
 */
package unnamed;

import pl.com.galnolix.cashierevents.Receipt2;
import pl.com.galnolix.cashierevents.ReceiptLine;

class ReceiptRequest3 {

// Variables:
    final String receiptId;
    final CalendarDate timestamp;
    final ReceiptLine8[] lines;
    final String[] couponCodes;

// Constructors:
    ReceiptRequest3(Receipt2 receipt) {
        receiptId = receipt.getTransactionId();
        // The timestamp is the moment this request is built, not a time read from the receipt.
        timestamp = DateFactory.now();
        ReceiptLine[] values = receipt.getItems();
        lines = new ReceiptLine8[values.length];
        for (int i = 0; i < values.length; i++) {
           lines[i] = new ReceiptLine8(values[i]);
        }
        
        // A finished receipt carries no barcodes, so toXml writes an empty CouponBarcodes element.
        couponCodes = new String[0];
    }

    ReceiptRequest3(SaleDocument document, String[] couponCodes) throws GiftPlusException {
        receiptId = document.getDocumentNumber(); 
        timestamp = document.getDate();
        lines = new ReceiptLine8[document.getLineCount()];
        for (int i = 0; i < lines.length; i++) {
           lines[i] = new ReceiptLine8(document, i);
        }
        this.couponCodes = couponCodes;
    }

// Techical methods:
    XmlElement toXml(String elementName) {
        XmlElement root = new XmlElement(elementName, "");
        // Each direct child gets an empty xmlns attribute; children are written in the order
        // ReceiptId, SalesDateTime, ReceiptLines, CouponBarcodes.
        root.createChild("ReceiptId", receiptId).addAttribute2("xmlns", "");
        root.createChild("SalesDateTime", timestamp.format2("yyyy-MM-dd HH:mm:ss")).addAttribute2("xmlns", "");
        
        XmlElement linesElement = root.createChild("ReceiptLines", "");
        linesElement.addAttribute2("xmlns", "");
        for (ReceiptLine8 line: lines) {
            linesElement.addChild(line.toXml());
        }
        
        XmlElement couponsElement = root.createChild("CouponBarcodes", "");
        couponsElement.addAttribute2("xmlns", "");
        for (String code: couponCodes) {
            // Each code becomes its own string element, with the ns3 prefix declared on that
            // element.
            couponsElement.createChild("ns3:string", code).addAttribute2("xmlns:ns3", "http://schemas.microsoft.com/2003/10/Serialization/Arrays");
        }

        return root;
    }
}
