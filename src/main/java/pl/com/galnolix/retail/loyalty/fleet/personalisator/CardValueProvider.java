/*
 * Supplies values for named template fields when a card document is filled in: each uf_ name maps
 * to one field of the card data, or to the card code or PIN fixed at construction. The page
 * argument is ignored, so each page sees the same values; unknown names get an empty string and no
 * images are supplied.
 */
package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import java.awt.Image;

import unnamed.DataSource6;
import unnamed.FleetCardData;

/**
 * Resolves template field names to the values of a card, its code and PIN.
 */
class CardValueProvider
    implements DataSource6
{
    /**
     * Held by reference and read at each lookup, so changes made to this card data object after
     * construction show up in later values.
     */
    private final FleetCardData cardData;
    private final String cardCode;
    private final String pin;


    public CardValueProvider(
        FleetCardData cardData,
        String cardCode,
        String pin)
    {
        this.cardData = cardData;
        this.cardCode = cardCode;
        this.pin = pin;
    }


    @Override
    public String getValue(
        String page,
        String name)
    {
        // Names are compared exactly and case-sensitively in this order; the first match returns,
        // and a name matching none falls through to the empty string at the end.
        if (name.equals("uf_cardCode")) {
            return cardCode;
        }
        if (name.equals("uf_customerCode")) {
            return cardData.stationCode;
        }
        if (name.equals("uf_carRegNo")) {
            return cardData.driverId;
        }
        if (name.equals("uf_carDriverName")) {
            return cardData.vehicleId;
        }
        if (name.equals("uf_restrictionLevel")) {
            return cardData.cardHolder;
        }
        if (name.equals("uf_validThru")) {
            // The expiry date is rendered with a year.month.day pattern and the amount below with
            // two decimal places.
            return cardData.expiryDate.format("yyyy.MM.dd");
        }
        if (name.equals("uf_limit")) {
            return cardData.amount.toStringFormatted("0.00");
        }
        if (name.equals("uf_fleetName")) {
            return cardData.reference;
        }
        if (name.equals("uf_nameLong")) {
            return cardData.odometer;
        }
        if (name.equals("uf_nameShort")) {
            return cardData.productCode;
        }
        if (name.equals("uf_phoneNo")) {
            return cardData.productName;
        }
        if (name.equals("uf_eMail")) {
            return cardData.groupCode;
        }
        if (name.equals("uf_street")) {
            return cardData.siteCode;
        }
        if (name.equals("uf_city")) {
            return cardData.receiptNote;
        }
        if (name.equals("uf_postalCode")) {
            return cardData.serviceCode;
        }
        if (name.equals("uf_countryCode")) {
            return cardData.extraNote;
        }
        if (name.equals("uf_nip")) {
            return cardData.extraInfo;
        }
        if (name.equals("uf_mandatoryCarRegNo")) {
            // Each of the three Boolean flags becomes the literal string TAK or NIE rather than
            // true or false.
            return cardData.approvedFlag ? "TAK" : "NIE";
        }
        if (name.equals("uf_mandatoryCarDriverName")) {
            return cardData.printedFlag ? "TAK" : "NIE";
        }
        if (name.equals("uf_mandatoryCarCounterValue")) {
            return cardData.cancelledFlag ? "TAK" : "NIE";
        }
        if (name.equals("uf_pin")) {
            return pin;
        }
        return "";
    }


    @Override
    public String getValue(
        String page,
        int value,
        int base,
        String delimiter)
    {
        // Numbered-value lookups yield an empty string for every page and argument.
        return "";
    }


    @Override
    public int getRowCount(
        String page)
    {
        // One row and one column, so repeating template sections are printed at most once and
        // receive empty values from getValue.
        return 1;
    }


    @Override
    public int getColumnCount(
        String page)
    {
        return 1;
    }


    @Override
    public boolean hasData(
        String page)
    {
        // Reports data for every page, so the template is filled even when the card fields are
        // empty.
        return true;
    }


    public Image loadImage(
        String page,
        String name)
    {
        // No images are provided; getObject delegates here, so every object lookup returns null.
        return null;
    }


    @Override
    public Object getObject(
        String page,
        String name)
    {
        return loadImage(page, name);
    }

}
