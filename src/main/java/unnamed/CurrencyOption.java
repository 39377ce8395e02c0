package unnamed;

/**
 * Payment forms and currencies allowed; the order of the constants matters if anything uses
 * ordinal().
 */
public enum CurrencyOption {
    ALL,                                      //Każda intnieje płacności ,każdej waluty
    DIFFERENTPAYMENTONLYONDEFAULTCURRENCY,    //Płatności inne niż dotówki ale tylko w walucie domyślnej
    ONLYCASHINDEFAULTCURRENCY,                 //GOTÓWKA w walucie domyślnej,
    ALL_CURRENCIES_ONLY_CASH                        //Gotówka ,każdej waluty
}
