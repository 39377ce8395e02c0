/*
 * Maps the one-character product type codes of the import file to point-of-sale item categories. A
 * single shared instance is created when the class loads, logging through a child of the
 * application logger, or of a null logger when there is none. loadMappings reads "code=category"
 * pairs from configuration into a map, and toPcPosType looks codes up, returning 0 for codes it
 * does not know. Before loadMappings runs the map is empty, so every code gives 0.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

class ProductTypeMapper {

    /**
     * Created eagerly, so the constructor's logger lookup runs when the class is first used.
     */
    private static ProductTypeMapper instance = new ProductTypeMapper();

    static ProductTypeMapper getInstance() {
        return instance;
    }
    private Logger2 log;
    /**
     * Keys are the trimmed type codes from configuration and values their ItemType; filled only by
     * parseMappings.
     */
    private Map mappings = new HashMap();

    ProductTypeMapper() {
        Logger2 parentLog = MainApplication.getLogger();
        if (parentLog == null) {
            parentLog = LoggerFactory.createNullLogger();
        }
        log = LoggerFactory.createChildLogger("EPS", parentLog);
    }

    void loadMappings(SectionParams eps71Config) {
        logInfo("Start, mapa powiązań typ towarów EuroPosSM i Pc Pos.");
        try {
            // Without the setting, the default pairs map file types 0, 2 and 3 to category codes
            // 0, 2 and 1. Any failure is logged and the pairs added so far remain.
            String typeLinks = eps71Config.getStringOr("EuroposSMProductType2PcPosProductType", "0=0;2=2;3=1");
            logInfo("Powiązania typów towarów, odczytano : " + typeLinks);
            parseMappings(typeLinks);
        } catch (Throwable th) {
            logError("Konwerter typów z protokołu EuroPosSm na PcPos. Niespodziewany błąd.", th);
        }
    }

    /**
     * Lookup is by exact text, so a padded code misses; with the default pairs, "3" gives the
     * category built from code 1, converted back through toCategoryCode.
     */
    int toPcPosType(String value) {
        ItemType pcPosType = (ItemType) mappings.get(value);
        if (pcPosType != null) {
            return ComponentFactory4.toCategoryCode(pcPosType);
        } else {
            logWarning("Typ towaru z pliku Item2.txt nie jest obsługiwany : " + value + ", zmiana na zwykły towar.");
            return 0; // zwykly towar
        }

    }

    private void logError(String message, Throwable th) {
        log.log(Level.SEVERE, message, th);
    }

    private void logInfo(String string) {
        log.log(Level.INFO, string);
    }

    private void logWarning(String string) {
        log.log(Level.WARNING, string);
    }

    /**
     * Each ';'-separated item must be one 'code=category' pair with both sides non-empty after
     * trimming; anything else is logged and skipped. The first mapping for a code wins and later
     * ones only log a warning, and a non-numeric category such as "1=x" logs an error and skips
     * that pair.
     */
    private void parseMappings(String typeLinks) {
        String[] types = StringUtils.split(typeLinks, "[;]");
        for (int i = 0; i < types.length; i++) {
            String[] typePair = StringUtils.split(types[i], "[=]");
            if (typePair.length == 2) {
                typePair[0] = typePair[0].trim();
                typePair[1] = typePair[1].trim();
                if (typePair[0].length() > 0 && typePair[1].length() > 0) {
                    // ok, powiazanie typow towarow
                    try {
                        ItemType posType = ComponentFactory4.categoryFromCode(Integer.parseInt(typePair[1]));
                        ItemType currentPosType = (ItemType) mappings.get(typePair[0]);
                        if (currentPosType != null) {
                            logWarning("Jest już zdefiniowane powiązanie dla typu " + typePair[0] + " -> " + currentPosType);
                        } else {
                            mappings.put(typePair[0], posType);
                            logInfo("Dodaje powiązanie typów towarów : " + typePair[0] + " -> " + posType);
                        }
                    } catch (NumberFormatException ex) {
                        logError("Powiązania typów towarów, typ pos : " + typePair[1], ex);
                    }
                } else {
                    logInfo("Powiązania typów towarów, nierozpoznany element : " + types[i]);
                }
            } else {
                logInfo("Powiązania typów towarów, nierozpoznany element : " + types[i]);
            }
        }
    }
}
