package pl.com.galnolix.retail.loyalty.freebee.comm;

/**
 * Odbiorca identyfikatora karty klienta przysłanego przez terminal (żądanie "authUser")
 */
public interface CardHandler {

    void onCardRead(String id);
}
