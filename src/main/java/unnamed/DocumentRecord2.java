/*
 * Builds a row from one FieldAccessor record and exposes it through the DocumentItem6 getters. The
 * getters use generic names: getItemCode returns the document number, getItemName the sender,
 * getVatCode the shop number, getSequence the update marker, and getQuantity and getPrice the
 * netto and brutto totals. Some columns are read without a check, while optional ones are read
 * only when hasField reports them. A DataException from the accessor propagates out of the
 * constructor.
 */
package unnamed;

import pl.com.galnolix.pos72db.StatusLabels;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Snapshot of one pending-document row, filled once in the constructor. Its getters are what
 * DocumentComparator sorts by.
 */
class DocumentRecord2 implements DocumentItem6 {
    //deklaracje
    private CalendarDate date;
    /**
     * Stays null when the record has no LastUpdate column, and getDate then returns null.
     */
    private CalendarDate lastUpdate;
    private String description;
    private Value2 docId;
    private String type;
    private String senderName;
    private String statusText;
    private String number;
    private String externalDocNumber;
    /**
     * Stays 0 when absent. DocumentComparator turns 0, 1 and 2 into display texts.
     */
    private int updatedByPcm;
    /**
     * Stays 0 when the ShopNumber column is absent.
     */
    private int shopNumber;
    private INumber totalNetto;
    private INumber totalBrutto;
    private String comment;
    private String operatorName;
    /**
     * Always created in the constructor, so the Text getters below never find it null.
     */
    private DocumentTexts texts;

    final PendingDocumentList owner;

    public CalendarDate getHeaderDate() {
        return date;
    }

    public CalendarDate getDate() {
        return lastUpdate;
    }

    public String getDescription() {
        return description;
    }

    public Value2 getItemId() {
        return docId;
    }

    public String getItemCode() {
        return number;
    }

    public int getSequence() {
        return updatedByPcm;
    }

    public String getItemName() {
        return senderName;
    }

    public String getComment() {
        return comment;
    }

    public int getVatCode() {
        return shopNumber;
    }

    public String getNote() {
        return statusText;
    }

    public String getSourceName() {
        return operatorName;
    }

    public INumber getQuantity() {
        return totalNetto;
    }

    public INumber getPrice() {
        return totalBrutto;
    }

    public String getEan() {
        return externalDocNumber;
    }

    /**
     * getSeries, getUnitName, getBatch and getUnitLabel return the Text1 to Text4 record values,
     * in that order.
     */
    public String getSeries() {
        return texts.getValue1();
    }

    public String getUnitName() {
        return texts.getValue2();
    }

    public String getBatch() {
        return texts.getValue3();
    }

    public String getUnitLabel() {
        return texts.getValue4();
    }

    DocumentRecord2(PendingDocumentList pendingDocumentList, FieldAccessor recordFieldAccessor) throws DataException {
        this.owner = pendingDocumentList;

        // Defaults are set first because each optional column below only assigns its field inside
        // its hasField branch. Otherwise the field keeps 0, null or ZERO.
        totalNetto = TNumbersFactory.ZERO;
        totalBrutto = TNumbersFactory.ZERO;
        comment=null;
        operatorName=null;
        texts = new DocumentTexts();

        // Date, Description, DocId, Type, SenderName and Number are read with no hasField check,
        // so the record must supply them.
        date = DateFactory.fromCompact(recordFieldAccessor.getDate("Date"));
        description = recordFieldAccessor.getString("Description");
        docId = recordFieldAccessor.getValue("DocId");
        type = recordFieldAccessor.getString("Type");
        senderName = recordFieldAccessor.getString("SenderName");
        number = recordFieldAccessor.getString("Number");
        if(recordFieldAccessor.hasField("UpdatedByPcm"))
        {
            updatedByPcm=recordFieldAccessor.getInteger("UpdatedByPcm");
        }
        if(recordFieldAccessor.hasField("LastUpdate"))
        {
            lastUpdate = DateFactory.fromCompact(recordFieldAccessor.getDate("LastUpdate"));
        }
        if(recordFieldAccessor.hasField("Comment"))
        {
            comment=recordFieldAccessor.getString("Comment");
        }
        if(recordFieldAccessor.hasField("ShopNumber"))
        {
            shopNumber=recordFieldAccessor.getInteger("ShopNumber");
        }
        // statusText is set only when both Type and Status exist, otherwise it stays null. Type is
        // parsed with Integer.parseInt, so a non-numeric Type throws NumberFormatException.
        if(recordFieldAccessor.hasField("Type") && recordFieldAccessor.hasField("Status"))
        {
            statusText = StatusLabels.getStatusText(Integer.parseInt(recordFieldAccessor.getString("Type")), recordFieldAccessor.getInteger("Status"));
        }
        if(recordFieldAccessor.hasField("ExternalDocNumber"))
        {
            externalDocNumber = recordFieldAccessor.getString("ExternalDocNumber");
        }
        // The totals wrap the record's BigDecimal in an INumber and otherwise keep the ZERO set
        // above.
        if(recordFieldAccessor.hasField("totalRetailNetto")) {
        totalNetto = TNumbersFactory.createNumber(recordFieldAccessor.getBigDecimal("TotalRetailNetto"));
        }
        if(recordFieldAccessor.hasField("totalRetailBrutto")) {
        totalBrutto = TNumbersFactory.createNumber(recordFieldAccessor.getBigDecimal("TotalRetailBrutto"));
        }
        if(recordFieldAccessor.hasField("OperatorName"))
        {
            operatorName = recordFieldAccessor.getString("OperatorName");
        }

        // Each TextN present is copied into the matching DocumentTexts slot. A missing key leaves
        // that slot as DocumentTexts created it.
        String key;
        key="Text1";
        if (recordFieldAccessor.hasField(key)) {
            texts.setValue1(recordFieldAccessor.getString(key));
        }

        key="Text2";
        if (recordFieldAccessor.hasField(key)) {
            texts.setValue2(recordFieldAccessor.getString(key));
        }

        key="Text3";
        if (recordFieldAccessor.hasField(key)) {
            texts.setValue3(recordFieldAccessor.getString(key));
        }

        key="Text4";
        if (recordFieldAccessor.hasField(key)) {
            texts.setValue4(recordFieldAccessor.getString(key));
        }
    }
}
