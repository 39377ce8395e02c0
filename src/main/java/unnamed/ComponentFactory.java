/*
 * Static factory for the POS dialog content objects: document panels, selection dialogs and column
 * editors, plus one lazily created shared FontSettings. The two column-editor variants differ only
 * in their button provider, their read-only flag and whether a split mode is set.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.pcpos7.application.main.ReceiptExporter;

public class ComponentFactory
{
    private static FontSettings fontSettings;
    
    static {
        ComponentFactory.fontSettings = null;
    }
    
    /**
     * Wraps a ProfilePermissionsPanel, built from the exporter, frame, flag and monitoring
     * builder, in a StationListEditor.
     */
    public static WindowHandle createDocumentPanel(final BaseMainAppFrame mainAppFrame, final ReceiptExporter receiptExporter, final boolean listMode, final boolean flag, final MonitoringBuilder monitoringBuilder) {
        return new StationListEditor(mainAppFrame, new ProfilePermissionsPanel(receiptExporter, mainAppFrame, flag, monitoringBuilder), listMode, flag);
    }
    
    public static VEBarcodeDialog createSelectionPanel(final PosWindow posWindow, final RowAcceptor rowAcceptor, final String title, final boolean flag) {
        return new VEBarcodeDialog(posWindow, rowAcceptor, title, flag);
    }
    
    /**
     * Uses a DefaultButtonProvider for the button settings, passes readOnly as false and keeps the
     * given splitMode.
     */
    public static ColumnsEditorPanel createColumnsEditor(final PosWindow posWindow, final ArrayList availableColumns, final ArrayList selectedColumns, final String caption, final int splitMode) {
        return new ColumnsEditorPanel(posWindow, caption, splitMode, availableColumns, selectedColumns, new DefaultButtonProvider(posWindow), false);
    }
    
    /**
     * Passes readOnly as true with an AltButtonProvider; splitMode stays at its default of 0.
     */
    public static ColumnsEditorPanel createColumnsEditor(final PosWindow posWindow, final ArrayList availableColumns, final ArrayList selectedColumns, final String caption) {
        return new ColumnsEditorPanel(posWindow, caption, availableColumns, selectedColumns, new AltButtonProvider(posWindow), true);
    }
    
    /**
     * Builds FontSettings from the first uiConfig passed and then returns that same instance, so
     * uiConfig arguments on later calls are ignored.
     */
    public static FontSettings getFontSettings(final UiConfig uiConfig) {
        if (ComponentFactory.fontSettings == null) {
            ComponentFactory.fontSettings = new FontSettings(uiConfig);
        }
        return ComponentFactory.fontSettings;
    }
}
