package unnamed;

import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.com.galnolix.pcpos7.application.main.FlagTriple;
import pl.com.galnolix.pcpos7.application.main.OptionSet;
import pl.com.galnolix.pcpos7.application.main.ParsedDateRule;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.ProductLineSet;
import pl.com.galnolix.pcpos7.application.main.ThreeFlagSetting;
import pl.com.galnolix.pcpos7.application.main.TimeWindowSchedule;
import pl.com.galnolix.pcpos7.application.main.TwoFlagSetting;

/**
 *  <p>Fabryka komponentów użytkownika.
 *  Fabryka podstawowych komponentów</p>
 *
 */
public class ComponentFactory2 {

    /**
     * newMainView
     *
     * @param window PosWindow
     * @param mainContext ApplicationState
     * @param localStore ConfigStore5
     * @param logger Logger2
     * @param context OutputTarget
     * @param buttonBar ButtonTheme
     * @param paramGroupFlag ActionButtons
     * @param buttonFamily TabPanelType
     * @param enabled boolean
     * @throws ProcessingException
     * @return ParamConfigEditor
     */
    public static ParamConfigEditor newMainView(PosWindow window, ApplicationState mainContext,
            ConfigStore5 localStore, Logger2 logger, OutputTarget context, ButtonTheme buttonBar,
            ActionButtons paramGroupFlag, TabPanelType buttonFamily, boolean enabled) throws ProcessingException {

        // All arguments are passed straight through in the same order; the editor alone decides
        // how to use the enabled flag and buttonFamily.
        return new ParamConfigEditor(window, mainContext, localStore, logger, context, buttonBar, paramGroupFlag, buttonFamily, enabled);

    }

    /**
     * newDialog
     *
     * @param store ConfigStore5
     * @param logger Logger2
     * @param defaultSection String
     * @param cal CalendarDate
     * @param topLevel boolean
     * @param forcedHelp boolean
     * @return Listener
     */
    public static Listener newDialog(ConfigStore5 store, Logger2 logger, String defaultSection, CalendarDate cal, boolean topLevel, boolean forcedHelp) {

        // utworzenie okna
        LocalConfigDialog dialog = new LocalConfigDialog(store, logger, defaultSection, cal, topLevel, false, false, false, false, forcedHelp);
        // The dialog is wrapped so callers only see the Listener methods: setEnabled, setVisible
        // and activate.
        return new DialogHandle(dialog);

    }

    /**
     * newSimpleDialog
     *
     * @param store ConfigStore5
     * @param logger Logger2
     * @return Listener
     */
    public static Listener newSimpleDialog(ConfigStore5 store, Logger2 logger) {

        // utworzenie okna
        LocalConfigDialog dialog = new LocalConfigDialog(store, logger);
        // Uses the two-argument dialog constructor, so everything other than the store and logger
        // is left to that constructor.
        return new SimpleDialogHandle(dialog);

    }

    /**
     * newFormDialog
     *
     * @param window PosWindow
     * @param store ConfigStore5
     * @param logger Logger2
     * @param cal CalendarDate
     * @param applyLink boolean
     * @param showCaptions boolean
     * @param readOnly boolean
     * @param isModified boolean
     * @param showFlashPrompt boolean
     * @param forcedHelp boolean
     * @return WindowHandle
     */
    public static WindowHandle newFormDialog(PosWindow window, ConfigStore5 store, Logger2 logger,
            CalendarDate cal, boolean applyLink, boolean showCaptions, boolean readOnly, boolean isModified,
            boolean showFlashPrompt, boolean forcedHelp) {

        // utworzenie okna
        LocalConfigDialog dialog = new LocalConfigDialog(window, store, logger, cal, applyLink, showCaptions, readOnly,
                isModified, showFlashPrompt, forcedHelp);
        // The cast requires LocalConfigDialog to be a WindowHandle, otherwise it throws
        // ClassCastException at runtime.
        return (WindowHandle) dialog;

    }

    /**
     * newListView
     *
     * @param window PosWindow
     * @return WindowHandle
     */
    public static WindowHandle newListView(PosWindow window) {

        // lista parametrów
        List settingsAll = SettingsListBuilder.buildSettingsList();
        // utworzenie okna
        ParamImportPanel view=new ParamImportPanel(window, settingsAll);
        // The settings list is built anew on every call and passed to the panel, so each view gets
        // its own list.
        return (WindowHandle) view;

    }

    /**
     * newGridView
     *
     * @param window PosWindow
     * @param store ConfigStore5
     * @return WindowHandle
     */
    public static WindowHandle newGridView(PosWindow window, ConfigStore5 store) {

        // utworzenie okna
        // Returned without a cast, so UpdateSettingsDialog must itself be a WindowHandle.
        return new UpdateSettingsDialog(window, store);

    }

    /**
     *
     * @param window PosWindow
     * @param list ArrayList
     * @param fstTableLabel String
     * @param lockButtonParameters boolean
     */
    public ButtonEditor newPanel(PosWindow window, ArrayList list, String fstTableLabel, boolean lockButtonParameters) {
        // Instance method, unlike the static factories above, so callers need a ComponentFactory2
        // object to call it.
        return new ButtonEditor(window, list, fstTableLabel, lockButtonParameters);
    }

    /**
     *
     * @param window PosWindow
     * @param splitConf String[]
     * @param importList ArrayList
     */
    public CheckListPanelPresenter newSelector(PosWindow window, String splitConf[],  ArrayList importList, String splitRegex) {
        // The split settings and the regex are handed on unchanged; this factory does not parse
        // them.
        return new CheckListPanelPresenter(window, splitConf, importList, splitRegex);
    }

    /**
     *
     * @param window PosWindow
     * @param papugi HashMap
     */
    public OpenSessionParamsPanel newMapView(PosWindow window, HashMap papugi) {
        // The map is passed as given; whether the panel copies it or shares it depends on
        // OpenSessionParamsPanel.
        return new OpenSessionParamsPanel(window, papugi);
    }


    /**
     * newMapEditor
     *
     * @param window PosWindow
     * @param map HashMap
     * @return HzcParamsPanel
     */
    public HzcParamsPanel newMapEditor(PosWindow window, HashMap map){
    		// Like the other factories, returns a new panel on every call and keeps no reference
    		// to it.
    		return new HzcParamsPanel(window, map);
    }

    /**
     * newTextField
     *
     * @param window PosWindow
     * @param folderKey String
     * @return PriceLevelScheduleView
     */
    public PriceLevelScheduleView newTextField(PosWindow window, String folderKey) {
        // A new id factory from UdrIdFactoryProvider is created on each call and passed to the
        // view.
        return new PriceLevelScheduleView(window, folderKey, UdrIdFactoryProvider.create());
    }
    
    /**
     * newPairEditor
     *
     * @param window PosWindow
     * @param irlKey String
     * @param irlForeignKey String
     * @return WebLinkButtonEditor
     */
    public WebLinkButtonEditor newPairEditor(PosWindow window, String irlKey, String irlForeignKey){
    		// Both keys are passed in the given order; swapping them changes what the editor
    		// receives.
    		return new WebLinkButtonEditor(window, irlKey, irlForeignKey);
    }

    /**
     * newButtonBar
     *
     * @param window PosWindow
     * @param buttons OptionSet[]
     * @return CustomerListConfigurator
     */
    public CustomerListConfigurator newButtonBar(PosWindow window, OptionSet buttons[]){
        // The option array is passed as is, so later changes to the array by the caller may be
        // visible to the configurator.
        return new CustomerListConfigurator(window, buttons);
    }

    /**
     * newToolbar
     *
     * @param window PosWindow
     * @param labels TwoFlagSetting
     * @return StocktakingWarningDialog
     */
    public StocktakingWarningDialog newToolbar(PosWindow window, TwoFlagSetting labels){
    		// The two flag setting is passed unchanged to the dialog.
    		return new StocktakingWarningDialog(window, labels);
    }

    /**
     * newTable
     *
     * @param window PosWindow
     * @param rulesPool ThreeFlagSetting
     * @return PrintCompanyConfigurator
     */
    public PrintCompanyConfigurator newTable(PosWindow window, ThreeFlagSetting rulesPool) {
    		// The three flag setting is passed unchanged to the configurator.
    		return new PrintCompanyConfigurator(window, rulesPool);
    }

    /**
     * newLabel
     *
     * @param window PosWindow
     * @param holder ParsedDateRule
     * @return FiscalReportReminderPanel
     */
    public FiscalReportReminderPanel newLabel(PosWindow window, ParsedDateRule holder) {
        // The date rule holder is passed unchanged to the panel.
        return new FiscalReportReminderPanel(window, holder);
    }

    /**
     * newComboBox
     *
     * @param window PosWindow
     * @param value TimeWindowSchedule
     * @return TimeWindowSchedulePanel
     */
    public TimeWindowSchedulePanel newComboBox(PosWindow window, TimeWindowSchedule value) {
        // The schedule value is passed unchanged to the panel.
        return new TimeWindowSchedulePanel(window, value);
    }

    /**
     * newListBox
     *
     * @param window PosWindow
     * @param pool ProductLineSet
     * @return ReceiptQuestionsPanel
     */
    public ReceiptQuestionsPanel newListBox(PosWindow window, ProductLineSet pool) {
        // The product line set is passed unchanged to the panel.
        return new ReceiptQuestionsPanel(window, pool);
    }

    /**
     * newPageView
     *
     * @param window PosWindow
     * @param fnOracle SavedValuesStore
     * @return DishByWeightEditor
     */
    public DishByWeightEditor newPageView(PosWindow window, SavedValuesStore fnOracle) {
        // The saved values store is passed unchanged to the editor.
        return new DishByWeightEditor(window, fnOracle);
    }

    /**
     * newMenu
     *
     * @param window PosWindow
     * @param selection FlagTriple
     * @return WeightSettingsConfigurator
     */
    public WeightSettingsConfigurator newMenu(PosWindow window, FlagTriple selection) {
        // The flag triple is passed unchanged to the panel.
        return new WeightSettingsConfigurator(window, selection);
    }

    /**
     * newHeader
     *
     * @param window PosWindow
     * @param z boolean
     * @param d ReceiptEditor4
     * @return DocumentCounterPanel
     */
    public static DocumentCounterPanel newHeader(PosWindow window, boolean z, ReceiptEditor4 d) {
        // Always adds the two fixed keys from PosKeyDefinitions, so callers cannot choose other
        // keys here.
        return new DocumentCounterPanel(window, z, d, PosKeyDefinitions.NUMERIC, PosKeyDefinitions.textKeyboard);
    }

    /**
     * newTreeView
     *
     * @param window PosWindow
     * @param folderKey ActionButtons
     * @param p ArrayList
     * @return KeyShortcutsPanel
     */
    public KeyShortcutsPanel newTreeView(PosWindow window, ActionButtons folderKey, ArrayList p) {
        // The action buttons and the list are passed in the given order.
        return new KeyShortcutsPanel(window, folderKey, p);
    }

    /**
     * newChartPanel
     *
     * @param window PosWindow
     * @param moneyOperationKind GastroSettings
     * @return GastroSettingsPanel
     */
    public GastroSettingsPanel newChartPanel(PosWindow window, GastroSettings moneyOperationKind) {
        // The gastro settings object is passed unchanged to the panel.
        return new GastroSettingsPanel(window, moneyOperationKind);
    }

    /**
     * newReportPanel
     *
     * @param window PosWindow
     * @param book PanelStateVisitor
     * @return KitchenSettingsPanel
     */
    public KitchenSettingsPanel newReportPanel(PosWindow window, PanelStateVisitor book) {
        // The state visitor is passed unchanged to the panel.
        return new KitchenSettingsPanel(window, book);
    }

    /**
     * newPrinterPanel
     *
     * @param window PosWindow
     * @param keyedValue SettingStateVisitor
     * @return KitchenServersEditor
     */
    public KitchenServersEditor newPrinterPanel(PosWindow window, SettingStateVisitor keyedValue) {
        // The setting state visitor is passed unchanged to the editor.
        return new KitchenServersEditor(window, keyedValue);
    }

    /**
     * newFontLabel
     *
     * @param window PosWindow
     * @param referenceFont Font
     * @param referenceDescription String
     * @return FontChooserDialog
     */
    public FontChooserDialog newFontLabel(PosWindow window, Font referenceFont, String referenceDescription) {
        // The reference font and its description are passed unchanged to the chooser.
        return new FontChooserDialog(window, referenceFont, referenceDescription);
    }

    /**
     * newKeyedView
     *
     * @param window PosWindow
     * @param papugi HashMap
     */
    public CloseSessionEditor newKeyedView(PosWindow window, HashMap papugi) {
        // The map is passed as given to the editor, as in newMapView.
        return new CloseSessionEditor(window, papugi);
    }

}
