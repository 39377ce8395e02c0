/*
 * Holds the fields of a company or person record as protected strings that subclasses fill in,
 * exposes them through getters, and renders the record as text by serializing an XML tree. Every
 * string field starts as "" rather than null, so a getter for a field a subclass never sets
 * returns an empty string. toString needs a subclass to have assigned both xmlDocument and
 * xmlSerializer first; until then it falls into its catch branch.
 */
package pl.com.galnolix.businfo;

import java.io.ByteArrayOutputStream;

import unnamed.XmlExporter;
import unnamed.XmlNode2;

public abstract class CustomerInfoBase implements CustomerInfo{  
    
    /**
     * XML tree that toString writes out; a subclass must assign it together with xmlSerializer, or
     * toString returns its error text.
     */
    protected XmlNode2 xmlDocument; 
    protected XmlExporter xmlSerializer;
    
    /**
     * Tax number returned by getNip; like every string field here it starts as "" so an unset
     * value reads as empty, not null.
     */
    protected String nip = "";
    protected String regon = "";
    protected String nameFirst = "";
    protected String nameLast = "";
    protected String nameFirm = "";
    protected String addrStreet = "";
    protected String addrPostCode = "";
    protected String addrCommune = "";
    protected String addrDistrict = "";
    protected String addrCity = "";
    protected String addrProvince = "";
    protected String addrCountry = "";
    protected String addrHouse = "";
    protected String buildingNo = "";
    protected String apartmentNo = "";
    protected String phone = "";
    protected String email = "";
    
    /**
     * Second group of address and registry fields; of these only addrWojewodztwo has a getter in
     * this class, the rest are read only by subclasses.
     */
    protected String addrWojewodztwo = "";
    protected String addrLocality = "";
    protected String addrPowiat = "";
    protected String addrGmina = "";
    protected String addrPostOffice = "";
    protected String fax = "";
    protected String website = "";
    protected String krs = "";
    protected String idNumber = "";
    protected String ceidgNumber = "";
    
    /**
     * Starts true; ImportManager.findCustomer returns an active record at once but keeps an
     * inactive one only as a fallback.
     */
    protected boolean active = true;
    
    
    /**
     * @return the nip
     */
    public String getNip() {
        return nip;
    }

    /**
     * @return the nameFirst
     */
    public String getNameFirst() {
        return nameFirst;
    }

    /**
     * @return the nameLast
     */
    public String getNameLast() {
        return nameLast;
    }

    /**
     * @return the nameFirm
     */
    public String getNameFirm() {
        return nameFirm;
    }

    /**
     * @return the addrStreet
     */
    public String getAddrStreet() {
        return addrStreet;
    }

    /**
     * @return the addrPostCode
     */
    public String getAddrPostCode() {
        return addrPostCode;
    }

    /**
     * @return the addrCommune
     */
    public String getAddrCommune() {
        return addrCommune;
    }

    /**
     * @return the addrCity
     */
    public String getAddrCity() {
        return addrCity;
    }

    /**
     * @return the addrProvince
     */
    public String getAddrProvince() {
        return addrProvince;
    }
    
    /**
     * @return the addrCountry
     */
    public String getAddrCountry() {
        return addrCountry;
    }

    /**
     * @return the addrHouse
     */
    public String getAddrHouse() {
        return addrHouse;
    }

    /**
     * @return the buildingNo
     */
    public String getBuildingNo() {
        return buildingNo;
    }

    /**
     * @return the apartmentNo
     */
    public String getApartmentNo() {
        return apartmentNo;
    }
    
    /**
     * @return the phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * @return the email
     */
    public String getEmail() {
        return email;
    }
    
    /**
     * @return the addrWojewodztwo
     */
    public String getAddrWojewodztwo() {
        return addrWojewodztwo;
    }
    
    public boolean isActive(){
        return this.active;
    }
    
    
    /**
     * Writes xmlDocument into an in-memory buffer as UTF-8 and decodes it with the same charset,
     * so Polish characters survive the round trip; any exception, including one from a null
     * serializer, is caught and a fixed Polish error message is returned instead.
     */
    public String toString() { 
        try{
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            this.xmlSerializer.writeXml( this.xmlDocument, out, "UTF-8");
            String str = out.toString("UTF-8");
            // Closing a ByteArrayOutputStream has no effect; the string has already been built.
            out.close();
            return str;            
        }
        catch (Exception e){
            return "błąd parsowania struktury XML";
        }
    }         
}
