package pl.com.galnolix.businfo;

/**
 * Dane podmiotu (firmy lub osoby) pobrane z zewnętrznej usługi informacji gospodarczej.
 */
public interface CustomerInfo {

    /**
     * @return NIP podmiotu
     */
    public String getNip();

    public String getNameFirst();

    public String getNameLast();

    public String getNameFirm();

    public String getAddrStreet();

    public String getAddrPostCode();

    public String getAddrCity();

    public String getAddrWojewodztwo();

    public String getBuildingNo();

    public String getApartmentNo();

    /**
     * @return true, gdy podmiot prowadzi aktywną działalność
     */
    public boolean isActive();
}
