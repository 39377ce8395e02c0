/*
 * Declares the terminal configuration that ApplicationState.getConfig returns. It holds string
 * values by section and record, which can be read, written, removed, renamed and deleted, along
 * with typed entries, mode flags and groups of RiskLevel settings. It extends ValueStore and
 * restates several of its methods, adding overloads with fewer or differently typed arguments.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.galnolix.pos72db.SettingKey;
import pl.com.galnolix.utilities.numbers.INumber;

public interface TerminalConfig extends ValueStore {

	/**
	 * Unlike the other is-flags, this one takes an argument and may fail with ShiftException.
	 */
	boolean isAllowed(AwaitableProgress filter) throws ShiftException;

	boolean isEnabled();

	boolean isDebug();

	boolean isPrintEnabled();

	boolean isCashless();

	boolean isFiscal();

	RefreshableView findValues(String[] table) throws MessageException;

	/**
	 * Reads by table name and record and declares MessageException, like the three-argument
	 * readValue.
	 */
	String getValue(String tableName, String record) throws MessageException;

	void setValueAt(String tableName, String record, String variableName)
			throws ShiftException;

	RefreshableView getOptions(boolean enabledOnly) throws ShiftException;

	/**
	 * Returns a raw ArrayList, so callers cast its elements.
	 */
	@Override
	ArrayList listRecords(boolean enabledOnly)
			throws ShiftException;

	@Override
	String readValue(String section, String record, String defaultValue)
			throws MessageException;

	/**
	 * writeValue is overloaded on its last argument: a String value here and a boolean flag in the
	 * form below.
	 */
	@Override
	void writeValue(String section, String record, String xml, String value)
			throws ShiftException;

	void removeValue(String section, String record) throws ShiftException;

	void renameValue(String section, String record) throws ShiftException;

	@Override
	void deleteValue(String section, String record, String value)
			throws ShiftException;

	@Override
	void storeEntry(String keyName, ParamKind aNum, Value2 value)
			throws ShiftException;

	@Override
	boolean hasEntry(String key, Value2 enumName) throws ShiftException;

	String readValue(String section, String record) throws ShiftException;

	void writeValue(String section, String record, String xml, boolean flagName)
			throws ShiftException;

	void deleteValue(String section, String record) throws ShiftException;

	Integer getRevision();

	INumber getLimit() throws ShiftException;

	LotSelectMode getPrinterSettings();

	LotSelectMode getDisplaySettings();

	CalendarDate getTimeout();

	/**
	 * isLocal and isRemote are separate flags; the signatures do not make them exclusive.
	 */
	boolean isLocal();

	boolean isRemote();

	/**
	 * Most of these getters return RiskLevel; getBackup returns BlockPolicy and getLogging returns
	 * CheckResult2.
	 */
	RiskLevel getNetwork();

	BlockPolicy getBackup();

	RiskLevel getSync();

	CheckResult2 getLogging();

	RiskLevel getAudit();

	RiskLevel getReports();

	RiskLevel getExport();

	RiskLevel getImport();

	RiskLevel getLabels();

	boolean isTraining();

	boolean isDemo();

	StateFlags getDefaults();

	/**
	 * True for a shop of a chain (a head office is set for it).
	 */
	boolean isChainStore();

	/**
	 * Logistic data are kept on the lists (Konfig: Wykazy / DaneLogistyczne).
	 */
	boolean isLogisticsEnabled();

	/**
	 * Returns a raw HashMap for an array of table names.
	 */
	HashMap loadValues(String[] tableAdapter) throws ShiftException;

	boolean isStrict();

	boolean isVerbose();

	RiskLevel getFormats();

	/**
	 * Takes a SettingKey from the pos72db package, unlike the argument-free getFormats.
	 */
	RiskLevel getFormat(SettingKey nodeName);

	RiskLevel getTemplates();

	String getName();

	boolean isSimpleMode();

	boolean isVatOnReturnDocumentCalculatedType();

	boolean isSendAuditMessages();

	/**
	 * Whether loyalty points go straight to the account (network mode) instead of being
	 * adjusted on the document; no configuration setting holds it, so the document path is taken.
	 */
	default boolean isNetMode() {
		// Implementers may override this default; otherwise the value is fixed at false.
		return false;
	}
}
