package pl.com.galnolix.cardpayment.uposeft;

/**
 * Flagi dodatkowej autoryzacji wymaganej przez terminal.
 */
public interface AuthorizationPrompt
{
    /**
     * Flaga "Call Center authorization".<br>
     * Jeśli jest prawdą, to wyświetlona zostanie informacja i pole wprowadzania
     * pinu autoryzacji.
     * @return true, jeśli wymagana jest autoryzacja
     */
    boolean isCallCenterRequired();
    /**
     * Telefon, pod którym można uzyskać pozwolenie autoryzacji.<br>
     * @return numer telefonu
     */
    String getCallCenterPhone();

    /**
     * Flaga autoryzacji kierownika.<br>
     * Jeśli jest prawdą, to wyświetlona zostanie informacja i pole wprowadzania
     * hasła kierownika.<br>
     * @return true, jeśli wymagana jest autoryzacja
     */
    boolean isManagerPasswordRequired();

    /**
     * Flaga "Commercial code".<br>
     * Jeśli jest prawdą, to wyświetlona zostanie informacja i pole wprowadzania
     * kodu.<br>
     * @return true, jeśli wymagana jest autoryzacja
     */
    boolean isCommercialCodeRequired();
}
