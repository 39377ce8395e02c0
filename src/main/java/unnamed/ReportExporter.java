/*
 * Exports a table to OpenOffice or Excel while showing a progress panel from the given window,
 * with a localized cancel button. Each export first sets the exporter's output directory from the
 * LocalResources configuration section. It then runs the export and always ends the panel in
 * finally.
 */
package unnamed;

import java.io.File;

import javax.swing.table.TableModel;

import pl.com.galnolix.pcpos7.application.main.MainApplication;

public class ReportExporter
{
  public static void exportToOpenOffice(PosWindow window, OptionTableModel table, TableModel dataModel)
    throws RequestException
  {
    KeyboardButton cancelButton = window.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.exit24, IconPosition.ICON_ON_LEFT);
    cancelButton.setText(ReportMessages2.getInstance().getString("TVEPcPosReport.Przerwij"));
    EventQueueCallback progress = window.createPanelWithHandler(ReportMessages2.getInstance().getString("TVEPcPosReport.Trwa_eksport_do_OpenOffice"), 0, true, true, true, true, cancelButton);
    
    try
    {
      String str = MainApplication.getConfiguration().getString2("LocalResources", "OODir");
      // A missing or empty OODir leaves the exporter's directory as it was; otherwise a trailing
      // separator is ensured, so "/tmp/oo" becomes "/tmp/oo/".
      if ((str != null) && (str.length() != 0))
      {
        if (str.charAt(str.length() - 1) != File.separatorChar) {
          str = str + File.separator;
        }
        OpenOfficeExporter.setOutputDirectory(str);
      }
    }
    catch (ConfigException2 e)
    {
      e.printStackTrace();
    }
    try
    {
      OpenOfficeExporter.exportSingleTable(table, dataModel, 0, progress);
    }
    finally
    {
      // The panel is closed even if the export throws.
      progress.end();
    }
  }
  
  public static void exportToExcel(PosWindow window, OptionTableModel table, TableModel dataModel)
    throws RequestException
  {
    KeyboardButton cancelButton = window.createButton(pl.com.galnolix.pcpos7.application.main.IconRegistry.exit24, IconPosition.ICON_ON_LEFT);
    cancelButton.setText(ReportMessages2.getInstance().getString("TVEPcPosReport.Przerwij"));
    // The only panel argument that differs from the OpenOffice export is the fifth flag, which is
    // the modal position in the window's createPanelWithHandler signature; it is false here.
    EventQueueCallback progress = window.createPanelWithHandler(ReportMessages2.getInstance().getString("TVEPcPosReport.Trwa_eksport_do_Excel"), 0, true, true, false, true, cancelButton);
    
    // Without an ExcelTmpPath entry the output directory falls back to "c:\\"; unlike the
    // OpenOffice path, no separator is appended here.
    ExcelExporter.setOutputDirectory(MainApplication.getConfiguration().getStringOr("LocalResources", "ExcelTmpPath", "c:\\"));
    try
    {
      ExcelExporter.exportToDefaultDirectory(table, dataModel, null, null, 0, progress);
    }
    finally
    {
      progress.end();
    }
  }
}
