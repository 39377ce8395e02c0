package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;

/**
 * A plain holder with package-private fields and no behaviour.
 */
class itemKind {

    BigDecimal value1;
    BigDecimal value2;
    BigDecimal value3;
    String text;
}
