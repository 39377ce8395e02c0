/*
 * Defines the service's editable configuration parameters and keeps them in step with one section
 * of a ConfigStore5. The constructor first builds the parameter definitions with their defaults,
 * then loads each stored value with the definition's default as fallback. updateParam writes a
 * single edited value back. Loading and saving both dispatch on the parameter's value type, and
 * any type other than the five handled ones raises a RuntimeException. The section comes from
 * sectionName, which a subclass may override along with initParams.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;

import pl.com.galnolix.configurable.IConfigurableDevice;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.ISingleParamDef.ParamValueType;
import pl.com.galnolix.configurable.SingleParamDefFactory;

class LoyaltyPointDevice implements IConfigurableDevice {
	
	/**
	 * Holds ISingleParamDef entries in insertion order, which is also the order getCfgParams
	 * returns them.
	 */
	protected final ArrayList params = new ArrayList();

    private ConfigStore5 settings;

    LoyaltyPointDevice(ConfigStore5 settings) {
        this.settings = settings;
        
        // initParams must run before loadParamValues, because loadParamValues iterates params and
        // would find it empty otherwise.
        initParams();
        loadParamValues();
    }

    /**
     * Each definition added here is later loaded and saved under its short name in the
     * sectionName() section; a subclass can override this to change the set.
     */
    protected void initParams() {
     	ISingleParamDef param;
     	
     	/* Parametry wszystkiego */
     	
        param = SingleParamDefFactory.createSingleParamDef("ShopNumber", ISingleParamDef.ParamValueType.vt_String, "Numer sklepu","0", 0, 0);
        params.add(param);
        
        param = SingleParamDefFactory.createSingleParamDef("PosNumber", ISingleParamDef.ParamValueType.vt_String, "Numer kasy", "0", 0, 0);
        params.add(param);
        
        /* Parametry połączenia */
        
        param = SingleParamDefFactory.createSingleParamDef("COM_Host", ISingleParamDef.ParamValueType.vt_String, "Adres serwera", "http://127.0.0.1:8080/pcloyalty", 0, 0);
        params.add(param);
        
        param = SingleParamDefFactory.createSingleParamDef("COM_SSLKeyStoragePassword", ISingleParamDef.ParamValueType.vt_StringPassword, "Hasło do pliku pclClient z certyfikatem SSL", "", 0, 0);
        params.add(param);

        param = SingleParamDefFactory.createSingleParamDef("COM_ConnectTimeoutSec", ISingleParamDef.ParamValueType.vt_Integer, "Czas oczekiwania na połączenie z serwerem (sek.)", "10", 1, 600);
        params.add(param);
        
        param = SingleParamDefFactory.createSingleParamDef("COM_ReadTimeoutSec", ISingleParamDef.ParamValueType.vt_Integer, "Czas oczekiwania na przetworzenie transakcji przez serwer (sek.)", "30", 1, 600);
        params.add(param);
        
        // The last argument evaluates to 6000*60 = 360000.
        param = SingleParamDefFactory.createSingleParamDef("OfflineTransmissionDelayMin", ISingleParamDef.ParamValueType.vt_Integer, "Offline - czas pomiędzy kolejnymi transmisjami(min.)", "10", 1, 6000*60);
        params.add(param);
        
        /* Parametry tokena */
        
        param = SingleParamDefFactory.createSingleParamDef("TokenInstId", ISingleParamDef.ParamValueType.vt_StringPassword, "Identyfikator instalacji dla API", "", 0, 0);
        params.add(param);
       
        param = SingleParamDefFactory.createSingleParamDef("TokenInstKey", ISingleParamDef.ParamValueType.vt_StringPassword, "Klucz instalacji dla API", "", 0, 0);
        params.add(param);
        
        // Uses the overload that takes a list of choices: the default is FINEST and the choices
        // are the six java.util.logging level names from SEVERE down to FINEST.
        param = SingleParamDefFactory.createSingleParamDef("LogLevel", ISingleParamDef.ParamValueType.vt_StringList, "Poziom logowania w pliku \\log\\pcLoyalty_0.log", Level.FINEST.getName(), 
        		new String[] { Level.SEVERE.getName(), Level.WARNING.getName(), Level.INFO.getName(), Level.FINE.getName(), Level.FINER.getName(), Level.FINEST.getName()});
        params.add(param);
    }

    /**
     * Fills each definition's current value from the store, passing the definition's default as
     * the fallback argument of each getter.
     */
    private void loadParamValues() {
     	int val;
     	String sval;
     	
        Iterator i = params.iterator();
        while (i.hasNext()) {
            ISingleParamDef param = (ISingleParamDef) i.next();

            ParamValueType type = param.getType();
            // String lists are read as text here, matching how updateParam stores them.
            if (type == ParamValueType.vt_StringPassword
                    || type == ParamValueType.vt_StringList
                    || type == ParamValueType.vt_String) {
                sval = settings.getStringOr(sectionName(), param.getShortName(), param.getDefaultValue());
                param.setValue(sval);
            }
            else if (type == ParamValueType.vt_IndexedList) {
                // Indexed lists are stored as a position, so the textual default is first turned
                // into its index by findDefaultIndex.
                val = settings.getIntOr(sectionName(), param.getShortName(), findDefaultIndex(param));
                param.setValueIndex(val);
            }
            else if (type == ParamValueType.vt_Integer) {
            	// Integer defaults are held as text in the definition and are parsed before use,
            	// so a non-numeric default throws NumberFormatException here; the loaded number is
            	// stored back as text.
            	val = Integer.valueOf(param.getDefaultValue());
                val = settings.getIntOr(sectionName(), param.getShortName(), val);
                param.setValue(String.valueOf(val));
            }
            else {
                throw new RuntimeException("Taki typ parametru nie jest obsługiwany: " + type.toString());
            }
        }
    }

	/**
	 * Returns the position of the default in the values list, or 0 when it is not listed; e.g. a
	 * default equal to values[2] gives 2.
	 */
	private int findDefaultIndex(ISingleParamDef param) {
        String deflt = param.getDefaultValue();
        String[] values = param.getValuesList();
        for (int i = 0; i < values.length; ++i) {
            if (values[i].equals(deflt))
                return i;
        }
        return 0;
    }

    @Override
    public String getCfgDeviceName() {
        return "LoyaltyPointService";
    }

    @Override
    public String getCfgDeviceUniqueName() {
        return "Serwis lojalnościowy Loyalty Point";
    }

    @Override
    public String getCfgDeviceDescription() {
        return "";
    }

    @Override
    public ISingleParamDef[] getCfgParams() {
        // Returns a new typed array, so callers cannot add or remove entries of the internal list
        // through it.
        return (ISingleParamDef[]) params.toArray(new ISingleParamDef[params.size()]);
    }

    /**
     * Writes one edited value back under its short name, using the same type dispatch as loading;
     * a ConfigException2 from the store is rethrown as an unchecked RuntimeException.
     */
    @Override
    public void updateParam(ISingleParamDef param) {
     	int val;
     	
        try {
            ParamValueType type = param.getType();
            if (type == ParamValueType.vt_StringPassword 
            		|| type == ParamValueType.vt_StringList
            		|| type == ParamValueType.vt_String) {
                settings.setString(sectionName(), param.getShortName(), param.getValue());
            } 
            else if (type == ParamValueType.vt_IndexedList) {
                val = Integer.valueOf(param.getValueIndex());
                settings.setInt(sectionName(), param.getShortName(), val);
            } 
            else if (type == ParamValueType.vt_Integer) {
            	// The parsed definition default is passed to StringUtils.toInt as its second
            	// argument alongside the edited text.
            	val = Integer.valueOf(param.getDefaultValue());
            	val = StringUtils.toInt(param.getValue(), val);
                settings.setInt(sectionName(), param.getShortName(), val);
            } 
            else {
                throw new RuntimeException("Taki typ parametru nie jest obsługiwany: " + type.toString());
            }
        } catch (ConfigException2 e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getCfgClassName() {
        return "";
    }

    /**
     * Names the store section for both loading and saving.
     */
    protected String sectionName() {
        return "LoyaltyPointService";
    }
}
