package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;

/**
 * Zestawienie cen dla jednego towaru
 */
class PriceBundle {

    Integer count = 0; // liczba ustawien ceny
    BigDecimal priceNet = BigDecimal.ZERO;
    BigDecimal priceGross = BigDecimal.ZERO;
    BigDecimal priceDiscount = BigDecimal.ZERO;
    String text = "";
}
