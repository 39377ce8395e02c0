/*
 * Builds the stocktaking devices tab: two common parameters kept in a section store, an add-device
 * control and a list of per-device editor rows. The two parameters are the weighted-code export
 * mode and a timeout. The tab is itself configurable, so a generic editor panel edits the common
 * parameters through configure, which writes accepted values back to the store. Every editor
 * panel, the common one and one per device row, is collected in devicePanels. save applies them
 * all, and the refresh button reloads them all from their stored values.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SpringLayout;
import javax.swing.border.LineBorder;

import pl.com.galnolix.configurable.IConfigEditor;
import pl.com.galnolix.configurable.IConfigurable;
import pl.com.galnolix.configurable.ISingleParamDef;
import pl.com.galnolix.configurable.SingleParamDefFactory;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class DeviceSettingsTab implements ConfigTab, IConfigurable {

    private KeyboardButton refreshButton;
    private JPanel panel;

    private SectionParams paramStore;

    /**
     * Every ParamPanel on the tab: the common-parameter editor first, then one per device row.
     * DeviceRowPanel appends to this list, and AddDeviceListener passes it on.
     */
    ArrayList devicePanels;
    /**
     * Working copy of the common parameter definitions, export first and timeout second; configure
     * replaces its entries only after the editor accepts an edit.
     */
    private ArrayList paramDefs;

    private JPanel devicesPanel;
    JPanel devicesListPanel;

    /**
     * Shared with AddDeviceListener, which checks installation and support here and looks up the
     * device for a chosen type.
     */
    DeviceRegistry2 registry;
    
    final LocalConfigDialog context;

    DeviceSettingsTab(LocalConfigDialog context, ConfigStore5 configStore) {

        this.context = context;
        panel = null;
        devicePanels = new ArrayList();
        paramDefs = new ArrayList();
        devicesPanel = null;
        devicesListPanel = null;

        registry = MainApplication.getInventoryController();

        // Section store for the common parameters, keyed by each parameter's short name;
        // buildParams reads from it and configure writes to it.
        paramStore = StocktakingDeviceFactory.createDeviceConfig(configStore);

        buildParams();

        refreshButton = context.host.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
        refreshButton.bindKeys(PosKeyDefinitions.refreshKey.getKeyCode(), context.session, PosKeyDefinitions.refreshKey.getModifiers());
        refreshButton.setText(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Odswiez_parametry"));
        refreshButton.addActionListener(new RefreshDevicesListener(this, context));

        refreshDevices();

        buildDevicesPanel();
    }

    private void buildParams() {

        // Integer parameter with the default "900"; its value is then read from the store under
        // "Timeout", with the same "900" used when the key is absent.
        ISingleParamDef timeout = SingleParamDefFactory.createSingleParamDef(
                "Timeout", ISingleParamDef.ParamValueType.vt_Integer,
                MessagesBundle2.getInstance().getString("TVELocalConfDialog.Czas_oczekiwania"), "900", 30, 3600);
        timeout.setValue(paramStore.getStringOr("Timeout", "900"));

        // Indexed list parameter with three localized labels (no, yes, constant part only),
        // starting at index 0.
        ISingleParamDef export = SingleParamDefFactory.createSingleParamDef(
                "WeightedCodeExport",
                ISingleParamDef.ParamValueType.vt_IndexedList,
                MessagesBundle2.getInstance().getString("TVELocalConfDialog.Eksportowac_kody_wazone"),
                0, new String[]{MessagesBundle2.getInstance().getString("TVELocalConfDialog.Nie"), MessagesBundle2.getInstance().getString("TVELocalConfDialog.Tak"), MessagesBundle2.getInstance().getString("TVELocalConfDialog.Tylko_czesc_stala")}
        );

        try {
            // The store holds an enum name, while the parameter holds a Polish label; this switch
            // maps the name to its label, the reverse of the mapping in configure. An absent key
            // gives NotExport and so "Nie".
            switch (WeightedCodeExportMode.valueOf(paramStore.getStringOr(export.getShortName(), WeightedCodeExportMode.NotExport.name()))) {
                case Export:
                    export.setValue("Tak");
                    break;
                case ExportConstantPart:
                    export.setValue("Tylko cze\u015b\u0107 sta\u0142\u0105");
                    break;
                case NotExport:
                    export.setValue("Nie");
                    break;
            }

        } catch (IllegalArgumentException ex) {
            // valueOf rejects a stored name that is no enum constant, for example "Yes", and such
            // a value falls back to "Nie".
            export.setValue("Nie");
            ex.printStackTrace();
        }

        // Export comes before timeout, and configure hands the editor the definitions in this
        // order.
        paramDefs.add(export);
        paramDefs.add(timeout);
    }

    private void buildDevicesPanel() {

        devicesPanel = new JPanel(new BorderLayout());

        JPanel controls = new JPanel(new SpringLayout());
        controls.setBorder(BorderFactory.createTitledBorder(
                new LineBorder(Color.black, 1, true), MessagesBundle2.getInstance().getString("TVELocalConfDialog.Obslugiwane_urzadzenia")));

        // Lists every DeviceType3 constant; the renameItem calls below only change the text shown
        // for some of them.
        EnumComboBox deviceCombo = new EnumComboBox(DeviceType3.class);

        deviceCombo.renameItem(DeviceType3.ArgoxPA20, MessagesBundle2.getInstance().getString("TVELocalConfDialog.Argox_PA_20"));
        deviceCombo.renameItem(DeviceType3.CipherLab8300, MessagesBundle2.getInstance().getString("TVELocalConfDialog.Aldelin_CipherLab_8300_wersja_1_92"));
        deviceCombo.renameItem(DeviceType3.CipherLab8300AG, MessagesBundle2.getInstance().getString("TVELocalConfDialog.Aldelin_CipherLab_8300_wersja_aplication_generator"));
        deviceCombo.renameItem(DeviceType3.ZebexZ9000, "Zebex Z-9000");
        deviceCombo.renameItem(DeviceType3.WindowsCE, "Kolektor z WinCE - aplikacja Novimag");
        // This type is still listed, but with an empty label.
        deviceCombo.renameItem(DeviceType3.StocktakingDeviceSpoof, "");
        
        controls.add(deviceCombo);

        JButton button = new JButton(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Dodaj"));
        button.addActionListener(new AddDeviceListener(this, deviceCombo));
        controls.add(button);

        SpringLayoutGrid.makeCompactGrid(controls,
                1, 2, // rows, cols
                5, 5, // initX, initY
                5, 5);   // xPad, yPad

        devicesPanel.add(controls, "North");

        // The tab passes itself as the configurable source of the common-parameter editor.
        ParamPanel paramPanel = ConfigEditorFactory.createEditor(this);

        JPanel devicesPane = new JPanel(new BorderLayout());
        devicesPane.add(paramPanel, BorderLayout.NORTH);

        devicesPanel.add(devicesPane);

        // Kept first in devicePanels so that save and refresh also cover the common parameters.
        devicePanels.add(paramPanel);

        devicesListPanel = new JPanel();
        devicesListPanel.setLayout(new BoxLayout(devicesListPanel, BoxLayout.Y_AXIS));

        // One row for each device already in the registry; each row adds its own editor to
        // devicePanels.
        for (Device device : registry.getDevices()) {
            devicesListPanel.add(new DeviceRowPanel(device, devicePanels, devicesListPanel));
        }

        devicesPanel.add(devicesListPanel, BorderLayout.SOUTH);

        panel = new JPanel(new BorderLayout());
        JPanel organizerPanel = new JPanel(new BorderLayout());
        organizerPanel.add(devicesPanel, BorderLayout.NORTH);

        JScrollPane scroll = new JScrollPane(organizerPanel);
        // The vertical scroll bar stays visible even when the rows fit, so the width does not
        // change as rows are added.
        scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        panel.add(scroll, BorderLayout.CENTER);

        JPanel buttonsPanel = new JPanel(new FlowLayout());
        buttonsPanel.add(refreshButton);

        panel.add(buttonsPanel, BorderLayout.SOUTH);
    }

    /**
     * Applies every editor; one failure is reported and the rest are still applied.
     */
    private void saveDevices() {

        // Runs in list order, so the common parameters are applied before the device editors.
        for (Iterator i = devicePanels.iterator(); i.hasNext();) {
            try {
                ((ParamPanel) i.next()).applyValues();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /*
     * Ustawia wartosci pol zgodnie z wartosciami w configuration store.
     */
    final void refreshDevices() {

        // Unlike saveDevices, this loop catches nothing, so an exception from one editor's refresh
        // stops the loop and reaches the caller.
        for (Iterator i = devicePanels.iterator(); i.hasNext();) {
            ((ParamPanel) i.next()).refresh();
        }

    }

    public JPanel getPanel() {
        return panel;
    }

    public void save() {
        saveDevices();
    }

    public void refreshEnabled() {
    }

    /**
     * Returns true only when the editor accepts the edit and every value reaches the store.
     */
    public boolean configure(IConfigEditor editor) {
        boolean res = true;

        ISingleParamDef[] param = new ISingleParamDef[paramDefs.size()];
        for (int i = 0; i < paramDefs.size(); i++) {
            // The editor receives duplicates, so a rejected edit leaves paramDefs and the store as
            // they were.
            param[i] = ((ISingleParamDef) paramDefs.get(i)).duplicate();
        }

        res = editor.editConfig(param);

        if (res) {
            // The accepted copies replace the old definitions in the same order they were handed
            // out.
            paramDefs.clear();

            for (int i = 0; i < param.length; i++) {
                try {
                    paramDefs.add(param[i]);

                    // The export label is turned back into an enum name, ignoring case. "Tak" or
                    // "tak" gives Export, the constant-part label gives ExportConstantPart, and
                    // any other text gives NotExport.
                    if (param[i].getShortName().compareToIgnoreCase("WeightedCodeExport") == 0) {
                        String val = WeightedCodeExportMode.NotExport.name();
                        if (param[i].getValue().compareToIgnoreCase("Tak") == 0) {
                            val = WeightedCodeExportMode.Export.name();
                        } else if (param[i].getValue().compareToIgnoreCase("Tylko cze\u015b\u0107 sta\u0142\u0105") == 0) {
                            val = WeightedCodeExportMode.ExportConstantPart.name();
                        }
                        paramStore.setString(param[i].getShortName(), val);
                    } else {
                        paramStore.setString(param[i].getShortName(), param[i].getValue());
                    }

                } catch (ConfigException2 ce) {
                    // A store failure turns the result false, but the loop goes on writing the
                    // remaining parameters.
                    res = false;
                    ce.printStackTrace();
                }

            }

        }

        return res;
    }

    public String getName() {
        // Title used for this tab's common-parameter section.
        return MessagesBundle2.getInstance().getString("TVELocalConfDialog.Parametry_wspolne_dla_wszystkich_urzadzen");
    }

}
