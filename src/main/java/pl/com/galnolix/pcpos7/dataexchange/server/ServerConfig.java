/*
 * Holds the program-level parameters as ISingleParamDef objects keyed by short name in insertion
 * order, and serves them to a generic parameter editor through ParamsProvider. The constructor
 * first registers the defaults and then overwrites each value from the Application section of the
 * store, so stored values win over defaults. The typed getters read from the same map. applyParam
 * replaces a definition, persists it and logs the old and new value.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.awt.SystemTray;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.logging.Level;

import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.ISingleParamDef.ParamValueType;
import pl.com.galnolix.configurable.SingleParamDefFactory;

import unnamed.ConfigException2;
import unnamed.ConfigStore5;
import unnamed.Logger2;
import unnamed.ParamsProvider;
import unnamed.StringUtils;

/**
 * Obsluga konfiguracji programu
 */
public class ServerConfig implements ParamsProvider {
    private ConfigStore5 store = null;
    private Logger2 logger = null;
    /**
     * A LinkedHashMap keeps registration order, which getParams passes on to the editor.
     */
    private LinkedHashMap params = new LinkedHashMap();

    ServerConfig(ConfigStore5 store, Logger2 logger) {
        this.store = store;
        this.logger = logger;
        // Must run before loadValues, which only fills the definitions already in the map.
        addDefaults(params);
        loadValues(params.values());
    }

    /**
     * dodaje domyslne wartosci parametrow konfiguracji programu.
     */
    private void addDefaults(HashMap m) {
        ISingleParamDef sp;

        // Mutex port defaults to 45678, with an allowed range of 0 to 65535.
        sp = SingleParamDefFactory.createSingleParamDef(ConfigParam.MutexPort.toString(),
                ISingleParamDef.ParamValueType.vt_Integer, "Port mutex", "45678", 0, 65535);
        m.put(sp.getShortName(), sp);

        // Yes/no definitions take their default as a boolean.
        sp = SingleParamDefFactory.createSingleParamDefYesNo(ConfigParam.AskOnAppEnd.toString(), MessageBundle.getInstance().getString("SboConfig.Pytanie_o_zakonczenie_programu"), true);
        m.put(sp.getShortName(), sp);

        sp = SingleParamDefFactory.createSingleParamDefYesNo(ConfigParam.DataExchangeAutostart.toString(), MessageBundle.getInstance().getString("SboConfig.Automatyczny_start_wymiany"), false);
        m.put(sp.getShortName(), sp);

        // The tray default follows whether the platform supports a system tray.
        sp = SingleParamDefFactory.createSingleParamDefYesNo(ConfigParam.UseTray.toString(), MessageBundle.getInstance().getString("SboConfig.Uzywac_zasobnika_systemowego_system_tray"), SystemTray.isSupported());
        m.put(sp.getShortName(), sp);

        sp = SingleParamDefFactory.createSingleParamDefYesNo(ConfigParam.MinimalizeMainWindowOnStart.toString(), MessageBundle.getInstance().getString("SboConfig.Minimalizacja_okna_przy_starcie_programu"), false);
        m.put(sp.getShortName(), sp);

        sp = SingleParamDefFactory.createSingleParamDefYesNo(ConfigParam.MinimalizeMainWindowOnStart.toString(), MessageBundle.getInstance().getString("SboConfig.Minimalizacja_okna_przy_starcie_programu"), false);
        m.put(sp.getShortName(), sp);
    }

    // <editor-fold defaultstate="collapsed" desc="odczyt wartosci parametrow">
    int getMutexPort() {
        // 45678 is passed to StringUtils.toInt as the fallback, the same port used as the
        // definition's default.
        return StringUtils.toInt(((ISingleParamDef) params.get(ConfigParam.MutexPort.toString())).getValue(), 45678);
    }

    boolean isUseTray() {
        // Yes/no flags are read by position: index 1 counts as true and any other index as false.
        return ((ISingleParamDef) params.get(ConfigParam.UseTray.toString())).getValueIndex() == 1;
    }

    boolean isMinimizeOnStart() {
        return ((ISingleParamDef) params.get(ConfigParam.MinimalizeMainWindowOnStart.toString())).getValueIndex() == 1;
    }

    boolean isDataExchangeAutostart() {
        return ((ISingleParamDef) params.get(ConfigParam.DataExchangeAutostart.toString())).getValueIndex() == 1;
    }

    boolean isAskOnAppEnd() {
        return ((ISingleParamDef) params.get(ConfigParam.AskOnAppEnd.toString())).getValueIndex() == 1;
    }
    // </editor-fold>

    /**
     * Zapisuje nowa wartosc parametru w konfiguracji i loguje zmiane.
     *
     * @param sp
     */
    @Override
    public void applyParam(ISingleParamDef sp) {
        // komunikowanie zmiany wartosci parametru
        String msg = "";
        String oldValue = "";
        ISingleParamDef oldParam = null;
        // A parameter that was not registered before is logged with an empty old value.
        if ((oldParam = (ISingleParamDef) params.get(sp.getShortName())) != null) {
            oldValue = oldParam.getValue();
        }
        // The map is updated before the store write, so the new definition stays in memory even if
        // saving fails.
        params.put(sp.getShortName(), sp);

        try {
            // zapis wartosci parametru
            if (sp.getType() != ISingleParamDef.ParamValueType.vt_IndexedList) {
                store.setString("Application", sp.getShortName(), sp.getValue());
            } else {
                store.setInt("Application", sp.getShortName(), sp.getValueIndex());
            }
            // The format receives the name, old value and new value in that order.
            msg = String.format(MessageBundle.getInstance().getString("SboConfig.Zmiana_wartosci"), sp.getShortName(), oldValue, sp.getValue());
            logger.log(Level.INFO, msg);
        } catch (ConfigException2 ex) {
            msg = MessageBundle.getInstance().getString("SboConfig.Blad_podczas_updatu") + sp.getShortName();
            // A store failure is only logged; the caller gets no exception and the in-memory value
            // is already replaced.
            logger.log(Level.SEVERE, msg, ex);
        }
    }

    @Override
    public ISingleParamDef[] getParams() {
        // The array follows registration order.
        return (ISingleParamDef[]) params.values().toArray(new ISingleParamDef[params.size()]);
    }

    /**
     * W zaleznosci od typu parametru nalezy zaladowac z konfiguracji wartosc lub index.
     *
     * @param paramsList
     */
    private void loadValues(Collection paramsList) {
        ISingleParamDef sp = null;
        for (Iterator it = paramsList.iterator(); it.hasNext();) {
            sp = (ISingleParamDef) it.next();
            String name = sp.getShortName();
            String defValue = sp.getDefaultValue();

            // For indexed lists the default text is turned into a position by a case-insensitive
            // match in the values list; with list {"A","B"} and default "b" the position is 1, and
            // with no match it stays 0.
            if (sp.getType() != ISingleParamDef.ParamValueType.vt_IndexedList) {
                sp.setValue(store.getStringOr("Application", name, defValue));
            } else {
                int index = 0;
                String[] list = sp.getValuesList();
                for (int i = 0; i < list.length; i++) {
                    if (list[i].compareToIgnoreCase(defValue) == 0) {
                        index = i;
                        break;
                    }
                }
                // A stored int, when present, overrides the derived default position.
                sp.setValueIndex(store.getIntOr("Application", name, index));
            }
        }
    }
}
