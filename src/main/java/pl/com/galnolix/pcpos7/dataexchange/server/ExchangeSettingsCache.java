/*
 * Write-through string cache in front of a configuration store, keyed by section and name joined
 * with an underscore. Getters return the cached string when present, and otherwise read the store
 * once and remember the result, including a default. Integer getters cache the number as text and
 * parse it back. Typed accessors for the exchange engine and loyalty settings are built on these
 * getters.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import java.util.HashMap;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ReceiptMode3;
import unnamed.ConfigFactory;
import unnamed.ConfigException2;
import unnamed.ConfigStore5;
import unnamed.SectionParams;

public class ExchangeSettingsCache {

	private ConfigStore5 store;
	private HashMap cache;

	ExchangeSettingsCache(ConfigStore5 store) {
		this.store = store;
		cache = new HashMap();
	}

	/**
	 * Writes to the store first; if that throws, the cache is left unchanged.
	 */
	public void setValue(String section, String name, String value) throws ConfigException2 {
		store.setString(section, name, value);
		cache.put(section + "_" + name, value);
	}

	/**
	 * Once a key is cached, a later call with a different default gets the earlier result, and
	 * changes reaching the store by another path are not seen.
	 */
	public String getStringOrDefault(String section, String name, String defaultValue) {
		String result = (String) cache.get(section + "_" + name);
		if (result == null) {
			result = store.getStringOr(section, name, defaultValue);
			cache.put(section + "_" + name, result);
		}
		return result;
	}

	public String getString(String section, String name) throws ConfigException2 {
		String result = (String) cache.get(section + "_" + name);
		if (result == null) {
			result = store.getString2(section, name);
			cache.put(section + "_" + name, result);
		}
		return result;
	}

	public int getIntOrDefault(String section, String name, int defaultValue) {
		String result = (String) cache.get(section + "_" + name);
		if (result == null) {
			result = "" + store.getIntOr(section, name, defaultValue);
			cache.put(section + "_" + name, result);
		}
		return TNumbersFactory.createNumber(result).asInt();
	}


	public int getInt(String section, String name)
	throws ConfigException2
	{
		String result = (String) cache.get(section + "_" + name);
		if (result == null) {
			result = "" + store.getInt(section, name);
			cache.put(section + "_" + name, result);
		}
		return TNumbersFactory.createNumber(result).asInt();
	}

	public ReceiptMode3 getExportFormat()
	throws ConfigException2
	{
		String format = getString("ExchangeEngine", "DataFormat");
		// Example: mode 1 with DataFormat Pcm72_Premium_MultiPos, in any letter case, gives code
		// 4; other formats keep the mode as read.
		int code = getIntOrDefault("ExchangeEngine", "PremiumDocumentExportMode", 0);

		if (format.compareToIgnoreCase("Pcm72_Premium_MultiPos") == 0){
			code += 3;
		}
		return ReceiptMode3.fromCode(code);
	}

	public boolean isInvoiceIndependent()
	{
		// True only when the value starts with an uppercase Y, e.g. "Yes"; "y" or the default "N"
		// give false.
		if (getStringOrDefault("ExchangeEngine", "Pcm72InvoiceIndependent", "N").startsWith("Y")){
			return true;
		} else {
			return false;
		}
	}

	public boolean isPaymentInOutIndependent()
	{
		if (getStringOrDefault("ExchangeEngine", "Pcm72PaymentInOutIndependent", "N").startsWith("Y")){
			return true;
		} else {
			return false;
		}
	}

	public boolean isSendCashierClearingAllowed() {
		if (getStringOrDefault("ExchangeEngine", "Pcm72SendCashierClearingAllowed", "N").startsWith("Y")) {
			return true;
		}
		else {
			return false;
		}
	}

	public boolean isUseOnBackOffice()
	{
		// Enabled only for the exact value 1.
		if (getIntOrDefault("PCLoyaltyService", "UseOnBackOffice", 0) == 1){
			return true;
		} else {
			return false;
		}
	}

	public void setUseOnBackOffice(boolean enable)
	throws ConfigException2
	{
		// Going through setValue keeps the cached value in step with the store.
		setValue("PCLoyaltyService", "UseOnBackOffice", enable ? "1" : "0");
	}

	SectionParams openSection(String sectionName){
		return ConfigFactory.createSectionAccessor(store, sectionName);
	}

	public ConfigStore5 getStore()
	{
		return store;
	}
}
