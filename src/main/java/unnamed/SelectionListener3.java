/*
 * Callback that TariffSelection calls with the tariff, then the phone, after a phone is picked.
 */
package unnamed;

public interface SelectionListener3{
    
    void onTariffChanged(Tariff2 aTariff);
    
    void onPhoneChanged(Phone aPhone);

}
