/*
 * Card-panel settings; a new instance defaults to a 3-column by 2-row grid with font size 9 and no
 * panelsData.
 */
package unnamed;

public class CardPanelSettings
{
  public ExportFormat type = ExportFormat.cp_XMLFile;
  public int fontSize = 9;
  public int lineHeight = 12;
  public int columnCount = 3;
  public int rowCount = 2;
  public String panelsData;
}
