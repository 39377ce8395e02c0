/*
 * Adapts a TerminalConfig to the ValueStore and ConfigContext interfaces. Station-keyed reads,
 * writes and deletes, option and record listing, and the reload-entry check are passed on to the
 * delegate. Failures in reads and writes are rewrapped as MessageException or ShiftException, with
 * a localized message followed by the parameter name. The group-keyed operations and renameValue
 * only print a trace line to standard output and then throw. Both render overloads throw without
 * printing. Callers therefore have to use the station-keyed methods.
 */
package pl.com.galnolix.paramconfig;

import java.util.ArrayList;

import unnamed.CalendarDate;
import unnamed.DateFactory;
import unnamed.FiscalDataFormat;
import unnamed.Logger2;
import unnamed.MessageException;
import unnamed.ParamKind;
import unnamed.PrintFormatException;
import unnamed.ProgressLogger;
import unnamed.RefreshableView;
import unnamed.ShiftException;
import unnamed.TerminalConfig;
import unnamed.Value2;
import unnamed.ValueStore;

class PosConfigManager
    implements ValueStore, ConfigContext {

    private TerminalConfig delegate;

    /**
     * The log argument is accepted but not kept.
     */
    PosConfigManager(TerminalConfig delegate,
                     Logger2 log) {
        this.delegate = delegate;
    }

    /**
     * Any exception from the delegate, checked or not, is rewrapped with the parameter name
     * appended to the localized message.
     */
    @Override
    public String readValue(String posId,
                            String section,
                            String name) throws MessageException {
        try {
            return delegate.readValue(posId,
                                            section,
                                            name);
        } catch (Exception e) {
            throw new MessageException(DocumentSelection.getMessages().getString("TCfPcPosConfigManager.Blad_podczas_odczytu_parametru") + name, e);
        }
    }

    @Override
    public void writeValue(String posId,
                           String section,
                           String name,
                           String value) throws ShiftException {
        try {
            delegate.writeValue(posId,
                                      section,
                                      name,
                                      value);
        } catch (Exception e) {
            throw new ShiftException(DocumentSelection.getMessages().getString("TCfPcPosConfigManager.Blad_podczas_zapisu_parametru") + name, e);
        }
    }

    /**
     * Ignores formats and returns the delegate's options for fiscalOnly.
     */
    @Override
    public RefreshableView exportRecords(boolean fiscalOnly,
                                         FiscalDataFormat[] formats) throws ShiftException {
        return getOptions(fiscalOnly);
    }
    
    public RefreshableView getOptions(boolean fiscalOnly) throws ShiftException {
    	return delegate.getOptions(fiscalOnly);
    }

    /**
     * Unlike readValue and writeValue, this does not rewrap the delegate's exceptions.
     */
    @Override
    public void deleteValue(String posId,
                            String section,
                            String name) throws ShiftException {
        delegate.deleteValue(posId,
                                   section,
                                   name);
    }

    /**
     * posNo is not used. The timestamp's text is the station id, paramKind's text is the key under
     * section "Reload", and the value is the current time as ISO text. Going through writeValue
     * means failures come back wrapped.
     */
    @Override
    public void storeEntry(String posNo,
                                   ParamKind paramKind,
                                   Value2 timestamp) throws ShiftException {
        String paramValue = DateFactory.now().toIsoString();
        this.writeValue(timestamp.toString(),
                              "Reload",
                              paramKind.toString(),
                              paramValue);
    }

    @Override
    public boolean hasEntry(String posNo,
                            Value2 timestamp) throws ShiftException {
        return delegate.hasEntry(posNo,
                                                 timestamp);
    }

    /**
     * Always throws after printing the group, section and name; reads by group are not supported.
     */
    @Override
    public String readValueForKey(Value2 timestamp,
                                  String section,
                                  String name) throws MessageException {
        System.out.println(String.format("%s (%s) %s/%s",
                "(POSGROUP)readConfigValue",
                timestamp.toString(),
                section,
                name));
        throw new MessageException(DocumentSelection.getMessages().getString("TCfPcPosConfigManager.Odczyt_parametru_przez_wskazanie_grupy_nie_jest_obslugiwany"));
    }

    @Override
    public ArrayList listRecords(boolean fiscalOnly) throws ShiftException {
        return delegate.listRecords(fiscalOnly);
    }

    /**
     * Prints a trace and always throws; nothing is deleted.
     */
    @Override
    public void deleteValueForKey(Value2 timestamp,
                                            String section,
                                            String name) throws ShiftException {
        System.out.println(String.format("%s (%s) %s/%s",
                "(POSGROUP)removeParam",
                timestamp.toString(),
                section,
                name));
        throw new ShiftException(DocumentSelection.getMessages().getString("TCfPcPosConfigManager.Usuwanie_parametru_przez_wskazanie_grupy_nie_jest_obslugiwane"));
    }

    /**
     * Prints the section and name, then always throws; the delegate is never called.
     */
    @Override
    public void renameValue(String posNo,
                                      String section,
                                      String name) throws ShiftException {
        System.out.println(String.format("%s %s",
                "(POSGROUP)removeParamGroupByMask",
                section,
                name));
        throw new ShiftException(DocumentSelection.getMessages().getString("TCfPcPosConfigManager.Usuwanie_parametru_przez_wskazanie_wzorca_nie_jest_obslugiwane"));
    }

    @Override
    public void renameValueForKey(Value2 timestamp,
                                            String section,
                                            String name) throws ShiftException {
        System.out.println(String.format("%s (%s) %s/%s",
                "(POSGROUP)removeParamGroupByMask",
                timestamp.toString(),
                section,
                name));
        throw new ShiftException(DocumentSelection.getMessages().getString("TCfPcPosConfigManager.Usuwanie_parametru_przez_wskazanie_grupy_nie_jest_obslugiwane"));
    }

    /**
     * Prints the full key and value, then always throws; nothing is written.
     */
    @Override
    public void writeValueForKey(Value2 timestamp,
                                 String section,
                                 String name,
                                 String value) throws ShiftException {
        System.out.println(String.format("%s (%s) %s/%s=%s",
                "(POSGROUP)writeConfigValue",
                timestamp.toString(),
                section,
                name,
                value));
        throw new ShiftException(DocumentSelection.getMessages().getString("TCfPcPosConfigManager.Zapis_parametru_przez_wskazanie_grupy_nie_jest_obslugiwany"));
    }

    /**
     * Both render overloads always throw PrintFormatException.
     */
    @Override
    public RefreshableView render(CalendarDate fromDate,
            ProgressLogger progressListener,
            int documentType) throws PrintFormatException {
        throw new PrintFormatException(DocumentSelection.getMessages().getString("TCfPcPosConfigManager.Metoda_readConfigParamsForPos_nie_jest_zaimplementowana"));
    }

    @Override
    public RefreshableView render(CalendarDate fromDate) throws PrintFormatException {
        throw new PrintFormatException(DocumentSelection.getMessages().getString("TCfPcPosConfigManager.Metoda_readImgDefinitionsByTime_nie_jest_zaimplementowana"));
    }
}
