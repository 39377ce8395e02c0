package unnamed;

import pl.com.galnolix.pos72db.SettingKey;

/**
 * Names of settings keys used by the loyalty module.
 */
public class LoyaltyKeys {

    // identyfikator żądania lojalnościowego
    public static String requestIdKey = "LoyaltyRequestId";

    // czas modyfikacji reguły z modułu webowego
    public static String ruleModTimeKey = "czasModWebRule";

    // niedokończony import reguły
    public static String importedRuleKey = "IncompletedImportedRule";

    // url do zasobów
    public static String resourcesUrl = SettingKey.resourcesUrl.toString();
    /**
     * Key for graphics still pending from a partly imported rule.
     */
    public static String importedGraphicsUrl = SettingKey.incompletedImportedGraphicsForRule.toString();

    // numer sklepu
    public static String shopNumberKey = "PCLShopNumber";

    /**
     * Key under which the host setting is stored.
     */
    public static String hostKey = "COM_Host";

    /**
     * The two token keys are stored separately and are used as a pair.
     */
    public static String tokenInstIdKey = "TokenInstId";
    public static String tokenInstKeyKey = "TokenInstKey";


}
