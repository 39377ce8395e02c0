/*
 * Builds a report dialog panel on top of ProductReportPanel. It lays out the report's parameters
 * in a grid, adds a mode selector for safe reports, and fills the top toolbar with print, optional
 * export and cancel buttons. addListener removes the inherited cancel button and appends a new one
 * last, after the new buttons. printReport, exportToExcel and exportToOpenOffice take the main and
 * summary tables' models at call time, so they act on whichever pair ReportModeListener has
 * installed.
 */
package unnamed;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class ReportPanel extends ProductReportPanel
{

    protected HashMap valueCache = new HashMap();
    protected HashMap indexMap = new HashMap();
    /**
     * List opened by CashierSelectListener2; it stays null for panels built with the first
     * constructor.
     */
    OperatorSelectionList cashiers = null;

    /**
     * Passes the given summary model pair to the superclass with a null node tree and no cashier
     * list.
     */
    public ReportPanel( PosWindow dialogHost, OptionTableModel footerModel, TableModel tableModel, String title,
            int[] columnLabels, Key2 cancelKeyboard, Key2 printKey,
            Key2 exportExcelKey, Key2 exportOoKey, Key2 showParameterizedDocumentKey, Key2 modeSwitchKey,
            OptionTableModel summaryModel, TableModel summaryDetailModel, ValueList3 headerLabels,
            ValueList3 footerLabels, ArrayList parameters, Key2 macroKey, ReportType2 reportType, ReportField[] reportParams )
    {
        super( dialogHost, footerModel, tableModel, title, columnLabels, cancelKeyboard, printKey, exportExcelKey, exportOoKey, showParameterizedDocumentKey, modeSwitchKey,
                summaryModel, summaryDetailModel, headerLabels, footerLabels, parameters, macroKey, (NodeTree)null, reportType, reportParams );
    }

    /**
     * Passes a node tree and keeps a cashier list, but gives the superclass null for both summary
     * models.
     */
    public ReportPanel( PosWindow dialogHost, OptionTableModel footerModel, TableModel tableModel, String title, int[] columnLabels,
            Key2 cancelKeyboard, Key2 printKey, Key2 exportExcelKey, Key2 exportOoKey, Key2 showParameterizedDocumentKey,
            Key2 modeSwitchKey, ValueList3 headerLabels, ValueList3 footerLabels, ArrayList parameters,
            Key2 macroKey, OperatorSelectionList cashiers, NodeTree nodeTree, ReportType2 reportType, ReportField[] reportParams )
    {
        super( dialogHost, footerModel, tableModel, title, columnLabels, cancelKeyboard, printKey, exportExcelKey, exportOoKey, showParameterizedDocumentKey, modeSwitchKey, (OptionTableModel)null, (TableModel)null, headerLabels, footerLabels, parameters, macroKey, nodeTree, reportType, reportParams );
        this.cashiers = cashiers;
    }

    @Override
    public void addListener( PanelView parentDialog )
    {
        super.addListener( parentDialog );
        // The inherited cancel button is taken out of its toolbar here; a new one is added at the
        // end so that it comes after the print and export buttons.
        JPanel topToolPanel = (JPanel)this.cancelButton.getParent();
        topToolPanel.remove( this.cancelButton );
        JPanel rightToolPanel = new JPanel();
        rightToolPanel.setLayout( new GridBagLayout() );
        int tmpPanelY = 0;
        int tmpPanelX = 0;

        // Parameters fill the grid three per row, starting at row 1 because tmpPanelY is
        // incremented before the first cell. Example: with 7 parameters, rows 1, 2 and 3 hold 3, 3
        // and 1.
        for ( int index = 0; index < this.reportParams.length; ++index )
        {
            if ( index % 3 == 0 )
            {
                ++tmpPanelY;
                tmpPanelX = 0;
            }

            JPanel componentPanel = new JPanel( new FlowLayout() );
            JLabel tmpLabel = new JLabel();
            // Each cell shows the parameter name in black, followed by either its current label in
            // blue or a selector.
            tmpLabel.setText( this.reportParams[index].getName() );
            tmpLabel.setForeground( Color.BLACK );
            componentPanel.add( tmpLabel );

            // A combo box is used only when all three conditions hold: the report is a sale
            // report, the field type is COMBOBOX, and the kind is one of the six listed. Every
            // other parameter shows its current label as plain text.
            if ( ( this.reportType != ReportType2.ReportSale ) || ( this.reportParams[index].getFieldType() != ReportFieldType.COMBOBOX ) || ( ( this.reportParams[index].getKind() != ReportFieldKind.SkipZeros ) && ( this.reportParams[index].getKind() != ReportFieldKind.SkipPackages ) && ( this.reportParams[index].getKind() != ReportFieldKind.CashierType )
                    && ( this.reportParams[index].getKind() != ReportFieldKind.IncludeRefund ) && ( this.reportParams[index].getKind() != ReportFieldKind.IncludeInvoiceVAT ) && ( this.reportParams[index].getKind() != ReportFieldKind.CashierSelected ) ) )
            {
                tmpLabel = new JLabel();
                tmpLabel.setText( this.reportParams[index].getLabel() );
                tmpLabel.setForeground( Color.BLUE );
                componentPanel.add( tmpLabel );
            }
            else
            {
                // The selector is filled before ItemChangeListener is attached, so the automatic
                // selection of the first added item does not reach that listener.
                JComboBox optionSelector = new JComboBox();
                String[] options = this.reportParams[index].getOptions();
                String[] items = options;
                int itemCount = options.length;

                for ( int itemIndex = 0; itemIndex < itemCount; ++itemIndex )
                {
                    String option = items[itemIndex];
                    optionSelector.addItem( option );
                }

                optionSelector.addActionListener( new ItemChangeListener( this, this.reportParams[index], optionSelector ) );
                componentPanel.add( optionSelector );
            }

            // The select button is added for every CashierSelected parameter, whether it is shown
            // as a label or as a combo box.
            if ( this.reportParams[index].getKind() == ReportFieldKind.CashierSelected )
            {
                JButton btnSelect = new JButton( ReportMessages2.getInstance().getString( "TVEPcPosReport.Wybierz" ) );
                btnSelect.addActionListener( new CashierSelectListener2( this ) );
                componentPanel.add( btnSelect );
            }

            GridBagConstraints parameterConstraints = new GridBagConstraints();
            // Each cell is left-aligned.
            parameterConstraints.anchor = GridBagConstraints.WEST;
            parameterConstraints.gridx = tmpPanelX;
            parameterConstraints.gridy = tmpPanelY;
            rightToolPanel.add( componentPanel, parameterConstraints );
            ++tmpPanelX;
        }

        // The selector takes the cell right after the last parameter, even when that row already
        // holds three; with no parameters it goes to row 0, column 0.
        if ( this.reportType == ReportType2.ReportSafe )
        {
            GridBagConstraints safeConstraints = new GridBagConstraints();
            safeConstraints.anchor = GridBagConstraints.WEST;
            safeConstraints.gridx = tmpPanelX;
            safeConstraints.gridy = tmpPanelY;
            Object[] safeOptions = new Object[] { ReportMessages2.getInstance().getString( "TVEUniversalEditor.Przychody" ), ReportMessages2.getInstance().getString( "TVEUniversalEditor.Rozchody" ) };
            this.secondaryCombo = new JComboBox( safeOptions );
            // Choosing an option swaps the table models through ReportModeListener.
            this.secondaryCombo.addActionListener( new ReportModeListener( this ) );
            rightToolPanel.add( this.secondaryCombo, safeConstraints );
        }

        this.topPanel.add( rightToolPanel );
        KeyboardButton printAButton = this.buttonFactory.createButton( IconRegistry.printer, IconPosition.ICON_ON_LEFT );
        printAButton.setText( ReportMessages2.getInstance().getString( "TVEPcPosReport.Drukuj" ) );
        printAButton.bindKeys( PosKeyDefinitions.printA4Key.getKeyCode(),
                this.keyListener, PosKeyDefinitions.printA4Key.getModifiers() );
        printAButton.addActionListener( new PrintListener4( this ) );
        topToolPanel.add( printAButton );

        try
        {
            // Excel export is offered only when the ExcelTmpPath setting is not blank. A
            // configuration read failure is logged and the button left out, while the rest of the
            // toolbar is still built.
            if ( MainApplication.getConfiguration().getString2( "LocalResources", "ExcelTmpPath" ).trim().length() > 0 )
            {
                KeyboardButton exportExcelButton = this.buttonFactory.createButton( IconRegistry.exportExcel, IconPosition.ICON_ON_LEFT );
                exportExcelButton.setText( ReportMessages2.getInstance().getString( "TVEPcPosReport.Export_do_excel" ) );
                exportExcelButton.bindKeys( PosKeyDefinitions.excelExportKey.getKeyCode(),
                        this.keyListener, PosKeyDefinitions.excelExportKey.getModifiers() );
                exportExcelButton.addActionListener( new ExcelExportListener( this ) );
                topToolPanel.add( exportExcelButton );
            }
        }
        catch ( ConfigException | ConfigException2 e )
        {
            this.buttonFactory.getLogger().log( Level.SEVERE, "B\u0142\u0105d odczytu parametru", e );
        }

        try
        {
            // The OpenOffice button follows the same rule with the OODir setting, and its press
            // goes to ReportRow2Listener.
            if ( MainApplication.getConfiguration().getString2( "LocalResources", "OODir" ).trim().length() > 0 )
            {
                KeyboardButton openOfficeExportButton = this.buttonFactory.createButton( IconRegistry.exportOpenOffice, IconPosition.ICON_ON_LEFT );
                openOfficeExportButton.setText( ReportMessages2.getInstance().getString( "TVEPcPosReport.Export_do_OpenOffice" ) );
                openOfficeExportButton.bindKeys( PosKeyDefinitions.ooExportKey.getKeyCode(),
                        this.keyListener, PosKeyDefinitions.ooExportKey.getModifiers() );
                openOfficeExportButton.addActionListener( new ReportRow2Listener( this ) );
                topToolPanel.add( openOfficeExportButton );
            }
        }
        catch ( ConfigException | ConfigException2 e )
        {
            this.buttonFactory.getLogger().log( Level.SEVERE, "B\u0142\u0105d odczytu parametru", e );
        }

        // The replacement cancel button is bound to the panel's cancel key and added last.
        this.cancelButton = this.buttonFactory.createButton( IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT );
        this.cancelButton.setText( ReportMessages2.getInstance().getString( "TVEPcPosReport.Anuluj" ) );
        this.cancelButton.bindKeys( this.cancelKeyboard.getKeyCode(), this.keyListener,
                this.cancelKeyboard.getModifiers() );
        this.cancelButton.addActionListener( new ReportCancelListener( this ) );
        topToolPanel.add( this.cancelButton );

        // Only sale reports are loaded here, with the first row selected; other report types open
        // without a refresh from this method.
        if ( this.reportType == ReportType2.ReportSale )
        {
            refreshReport();
            this.reportTable.getMainTable().selectRow( 0 );
        }
    }

    /**
     * Whether the report is empty is judged by lineModel's row count, not by the model currently
     * in the main table.
     */
    final void printReport()
    {
        if ( this.lineModel.getRowCount() == 0 )
        {
            this.buttonFactory.showMessage( ReportMessages2.getInstance().getString( "TVEPcPosReport.Stop" ), ReportMessages2.getInstance().getString( "TVEPcPosReport.Brak_danych_w_raporcie" ) );
        }
        else
        {
            try
            {
                // The progress panel is created before printing and handed to printTemplate. The
                // main table's model must be an OptionTableModel, or the cast throws
                // ClassCastException.
                EventQueueCallback progress = this.buttonFactory.createPanel( ReportMessages2.getInstance().getString( "TVEPcPosReport.Wydruk_raportu" ), 0, false, true, true, true );
                OptionTableModel sumModel = (OptionTableModel)this.reportTable.getMainTable().getModel();
                TableModel rowModel = this.reportTable.getSummaryTable().getModel();
                MainApplication.getAppListener().printTemplate( new ReportLayout2( this, sumModel, rowModel ), new ReportDataSource2( this, sumModel, rowModel ), false, progress );
            }
            catch ( FormatException e )
            {
                // A FormatException while printing is logged and shown in an error dialog; the
                // panel stays open.
                this.buttonFactory.getLogger().log( Level.SEVERE, "B\u0142\u0105d drukowania raportu", e );
                this.buttonFactory.showError( ReportMessages2.getInstance().getString( "TVEPcPosReport.Blad" ),
                        ReportMessages2.getInstance().getString( "TVEPcPosReport.Blad_drukowania_raportu" ), e );
            }
        }
    }

    /**
     * Exports the main and summary tables' current models to Excel. A RequestException from the
     * export is reported in a message dialog.
     */
    final void exportToExcel()
    {
        TableModel rowModel;

        try
        {
            OptionTableModel exportModel = (OptionTableModel)this.reportTable.getMainTable().getModel();
            rowModel = this.reportTable.getSummaryTable().getModel();
            ReportExporter.exportToExcel( this.buttonFactory, exportModel, rowModel );

            try
            {
                // After a successful export the panel is made non-modal. A ProcessingException
                // thrown there is dropped, so the export still counts as finished.
                setModal( false );
            }
            catch ( ProcessingException e )
            {
            }
        }
        catch ( RequestException e )
        {
            this.buttonFactory.showMessage( ReportMessages2.getInstance().getString( "TVEPcPosReport.Blad" ), ReportMessages2.getInstance().getString( "TVEPcPosReport.Uzytkownik_przerwal_eksport" ) );
        }
    }

    /**
     * Same steps as exportToExcel, except that it uses the OpenOffice exporter.
     */
    final void exportToOpenOffice()
    {
        TableModel rowModel;

        try
        {
            OptionTableModel exportModel = (OptionTableModel)this.reportTable.getMainTable().getModel();
            rowModel = this.reportTable.getSummaryTable().getModel();
            ReportExporter.exportToOpenOffice( this.buttonFactory, exportModel, rowModel );

            try
            {
                setModal( false );
            }
            catch ( ProcessingException e )
            {
            }
        }
        catch ( RequestException e )
        {
            this.buttonFactory.showMessage( ReportMessages2.getInstance().getString( "TVEPcPosReport.Blad" ), ReportMessages2.getInstance().getString( "TVEPcPosReport.Uzytkownik_przerwal_eksport" ) );
        }
    }
}
