/*
 * Holds the data printed on one product label and turns it into the flat JSON record the print
 * server expects. Every field starts from an initial value (empty text, zero, the current time,
 * one item), and setters overwrite single fields. fillRecord writes the fields as strings: text
 * escaped, prices with a comma separator, dates as day.month.year, and the barcode prefixed by a
 * letter chosen from its length. PosServerClient.printLabels calls fillRecord on an empty JSON
 * object and sends the result under "fields".
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Dane zawarte na pojedynczej etykiecie.
 * 
 */
public class ProductLabel {
    
    /**
     * Text fields start empty rather than null, because fillRecord passes each one to
     * PolishEscape.escape without a check.
     */
    private String name = "";
    private String shortName = "";
    /**
     * The barcode's length picks the letter prefix in fillRecord; a null value makes fillRecord
     * throw NullPointerException.
     */
    private String code = "";
    /**
     * Prices start at zero, which fillRecord writes as 0,00.
     */
    private INumber priceRetail = TNumbersFactory.ZERO;
    private INumber priceWholesale = TNumbersFactory.ZERO;
    private INumber priceNight = TNumbersFactory.ZERO;
    private INumber priceAdditional = TNumbersFactory.ZERO;
    private INumber priceBuy = TNumbersFactory.ZERO;
    private String description1 = "";
    private String description2 = "";
    private String description3 = "";
    private String description4 = "";
    private String supplierName = "";
    private String supplierCode = "";
    /**
     * Both dates default to the moment this label object is created.
     */
    private CalendarDate dateCurrent = DateFactory.now();
    private CalendarDate dateDocument = DateFactory.now();
    /**
     * Shelf life is sent as plain decimal text under termin_wazn.
     */
    private int shelfLife = 0;
    private String unit = "";
    private INumber pricePerUnit = TNumbersFactory.ZERO;
    private INumber pricePerUnitWholesale = TNumbersFactory.ZERO;
    private INumber pricePerUnitNight = TNumbersFactory.ZERO;
    private String producerName = "";
    private String producerCode = "";
    private String pkwiu = "";
    private String sww = "";
    private String notes = "";
    private INumber priceEuro = TNumbersFactory.ZERO;
    private INumber euroRate = TNumbersFactory.ZERO;
    private String batchDescription1 = "";
    private String batchDescription2 = "";
    private String batchDescription3 = "";
    private String docNumber = "";
    private String invoiceNumber = "";
    /**
     * Defaults to one item, sent under ilosc_towaru.
     */
    private int goodsQuantity = 1;
    private INumber quantity = TNumbersFactory.ZERO;
    private int count = 0;

    
    /**
     * Feeds nazwa, while setShortName below feeds nazwa_skr.
     */
    public void setName(String name) {
        this.name = name;
    }
    
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
    
    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Feeds cena_det.
     */
    public void setPriceRetail(INumber priceRetail) {
        this.priceRetail = priceRetail;
    }

    public INumber getPriceRetail() {
        return priceRetail;
    }

    public void setQuantity(INumber quantity) {
        this.quantity = quantity;
    }

    public INumber getQuantity() {
        return quantity;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    /**
     * The wholesale, night, additional and purchase prices feed cena_hurt, cena_noc, cena_dod and
     * cena_zak.
     */
    public void setPriceWholesale(INumber priceWholesale) {
        this.priceWholesale = priceWholesale;
    }

    public void setPriceNight(INumber priceNight) {
        this.priceNight = priceNight;
    }

    public void setPriceAdditional(INumber priceAdditional) {
        this.priceAdditional = priceAdditional;
    }

    public void setPriceBuy(INumber priceBuy) {
        this.priceBuy = priceBuy;
    }

    /**
     * The four descriptions feed opis_1 to opis_4.
     */
    public void setDescription1(String description1) {
        this.description1 = description1;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public void setDescription3(String description3) {
        this.description3 = description3;
    }

    public void setDescription4(String description4) {
        this.description4 = description4;
    }

    /**
     * Supplier name and code feed dostawca_ns and dostawca_kod; the producer setters likewise feed
     * producent_ns and producent_kod.
     */
    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    /**
     * The current and document dates feed data_biez and data_dok.
     */
    public void setDateCurrent(CalendarDate dateCurrent) {
        this.dateCurrent = dateCurrent;
    }

    public void setDateDocument(CalendarDate dateDocument) {
        this.dateDocument = dateDocument;
    }

    public void setShelfLife(int shelfLife) {
        this.shelfLife = shelfLife;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Feeds cena_za_.
     */
    public void setPricePerUnit(INumber pricePerUnit) {
        this.pricePerUnit = pricePerUnit;
    }

    public void setProducerName(String producerName) {
        this.producerName = producerName;
    }
    
    public void setProducerCode(String producerCode) {
        this.producerCode = producerCode;
    }    

    /**
     * pkwiu, sww and notes feed the keys pkwiu, sww and notatki, each escaped.
     */
    public void setPkwiu(String pkwiu) {
        this.pkwiu = pkwiu;
    }

    public void setSww(String sww) {
        this.sww = sww;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setGoodsQuantity(int goodsQuantity) {
        this.goodsQuantity = goodsQuantity;
    }
    
    /**
     * Writes every label key into record as a string and returns the same object, so any keys
     * already present are overwritten.
     */
    public JsonObject fillRecord(JsonObject record) {
        record.put("nazwa", PolishEscape.escape(name));
        record.put("nazwa_skr", PolishEscape.escape(shortName));
        
        // The prefix follows barcode length: 13 gives A, 8 gives B, 12 gives C, 6 gives D, and any
        // other length gives 0. So 5901234123457 is sent as A5901234123457, and an empty code as
        // just 0.
        String code2 = "0";
        if (code.length() == 13) {
            code2 = "A";
        } else if (code.length() == 8) {
            code2 = "B";
        } else if (code.length() == 12) {
            code2 = "C";            
        } else if (code.length() == 6) {
            code2 = "D";
        }        
        
        code2 = code2 + code;            
        
        record.put("kod_kresk", code2);
        // Prices use pattern 0.00 with the dot replaced by a comma, so a formatted 12.50 is sent
        // as 12,50.
        record.put("cena_det", 
            priceRetail.toStringFormatted("0.00").replace(".", ",")
        );
        record.put("cena_hurt", 
            priceWholesale.toStringFormatted("0.00").replace(".", ",")
        );
        record.put("cena_noc", 
            priceNight.toStringFormatted("0.00").replace(".", ",")
        );        
        record.put("cena_dod", 
            priceAdditional.toStringFormatted("0.00").replace(".", ",")
        );
        record.put("cena_zak", 
            priceBuy.toStringFormatted("0.00").replace(".", ",")
        );        
        record.put("opis_1", PolishEscape.escape(description1));
        record.put("opis_2", PolishEscape.escape(description2));
        record.put("dostawca_ns", PolishEscape.escape(supplierName));
        record.put("dostawca_kod", PolishEscape.escape(supplierCode));
        // Dates are written as two-digit day, two-digit month and four-digit year, separated by
        // dots.
        record.put("data_biez", dateCurrent.format2("dd.MM.yyyy"));
        record.put("data_dok", dateDocument.format2("dd.MM.yyyy"));
        record.put("termin_wazn", Integer.toString(shelfLife));
        record.put("jm", PolishEscape.escape(unit));
        record.put("cena_za_", 
            pricePerUnit.toStringFormatted("0.00").replace(".", ",")
        );
        record.put("cena_za_hurt", 
            pricePerUnitWholesale.toStringFormatted("0.00").replace(".", ",")
        );
        record.put("cena_za_noc", 
            pricePerUnitNight.toStringFormatted("0.00").replace(".", ",")
        );        
        record.put("producent_ns", PolishEscape.escape(producerName));
        record.put("producent_kod", PolishEscape.escape(producerCode));        
        record.put("pkwiu", PolishEscape.escape(pkwiu));
        record.put("sww", PolishEscape.escape(sww));        
        record.put("opis_3", PolishEscape.escape(description3));
        record.put("opis_4", PolishEscape.escape(description4));
        record.put("notatki", PolishEscape.escape(notes));
        record.put("cena_w_euro", 
            priceEuro.toStringFormatted("0.00").replace(".", ",")
        );        
        record.put("kurs_euro", 
            euroRate.toStringFormatted("0.00").replace(".", ",")
        );
        record.put("opis_partii_1", PolishEscape.escape(batchDescription1));
        record.put("opis_partii_2", PolishEscape.escape(batchDescription2));
        record.put("opis_partii_3", PolishEscape.escape(batchDescription3));
        record.put("nr_doc", PolishEscape.escape(docNumber));
        record.put("nr_faktury", PolishEscape.escape(invoiceNumber));
        record.put("ilosc_towaru", Integer.toString(goodsQuantity));
        return record;
    }    
}
