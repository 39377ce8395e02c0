/*
 * Static factory for card panels and for the group holders that supply their buttons. createPanel
 * wraps the given logger in a child logger named PAN, builds a button pattern loader from the
 * product list and count provider, and passes the loader with the other settings to a new manager.
 * showDialog builds a separate manager, sizes its dialog from the button dimensions, shows it and
 * disposes it. The remaining methods each build one kind of group holder from a path, grid sizes,
 * a panel type or an image cache.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

public class PanelFactory3 {


  /**
   * Tworzy panel kart z własnym loggerem "PAN" i ładowaczem wzorców przycisków
   */
  public static InputPanel createPanel(GroupHolder groupHolder, TextCallback callback, ProductTable3 productList, CountProvider countProvider,
                                       boolean showSearch, String samplesDir, String imagesPath, String imageExt, ConfigFilter accessFilter,
                                       Logger2 logger, PanelType type, NumberParser3 nparse, ActionListener showUp, boolean addQuantity,
                                       KeyboardButton previousKey, KeyboardButton nextKey, ButtonTheme theme, int viewMode)
          throws PatternException {
    // Only the pattern loader receives this child logger; the manager itself is not given a
    // logger.
    Logger2 chainLogger = LoggerFactory.createChildLogger("PAN", logger);
    ButtonPatternLoader ppsPatternLoader = new ButtonPatternLoader(productList, countProvider, chainLogger);
    return new CardPanelsManager2(groupHolder, ppsPatternLoader, callback, showSearch, samplesDir, imagesPath, imageExt,
            accessFilter, type, nparse, showUp, addQuantity, previousKey, nextKey, theme, viewMode);
  }

  /**
   * Utworzenie oddzielnego panelu (w dialogu)
   */
  public static void showDialog(GroupHolder groupHolder, String patternsDir, PanelType type, Dimension buttonDimensions, ButtonTheme theme,
                                int panelMode) throws PatternException {
    CardPanelsManager pane = new CardPanelsManager(groupHolder, patternsDir, type, theme, panelMode);
    pane.setDialogSize(buttonDimensions);
    JDialog dialog = pane.getDialog();
    dialog.setVisible(true);
    dialog.dispose();
  }


  static public GroupHolder createSimplePanel(String path, ButtonTheme theme) {
    return new PanelFile(path, theme);
  }

  static public GroupHolder createGroupListPanel(int mode, int columns, int rows, int panelMode, ButtonTheme theme) {
    try {
      return new DefaultButtonConfig(mode, columns, rows, panelMode, "GROUPLIST", theme, false);
    } catch (PatternException ex) {
      // The PatternException is printed and not rethrown; control falls through to the
      // NullPointerException below, so callers get either a holder or an unchecked exception,
      // never null.
      ex.printStackTrace();
    }
    throw new NullPointerException("Problem z utworzeniem panelu domyślnego");
  }

  static public GroupHolder createCategoryListPanel(int mode, int columns, int rows, int panelMode, ButtonTheme theme) {
    try {
      // Differs from the group list only in the code string passed to the config.
      return new DefaultButtonConfig(mode, columns, rows, panelMode, "CATEGORYLIST", theme, false);
    } catch (PatternException ex) {
      ex.printStackTrace();
    }
    throw new NullPointerException("Problem z utworzeniem panelu domyślnego");
  }

  static public GroupHolder createPanelForType(PanelType type, ButtonTheme theme) {
    try {
      // Same fallback as the list panels: a failed config ends in a NullPointerException.
      return new ItemListConfig(type, theme);
    } catch (PatternException ex) {
      ex.printStackTrace();
    }
    throw new NullPointerException("Problem z utworzeniem panelu domyślnego");
  }

  static public GroupHolder createCustomPanel(String panelCode, String shortcodesDir, ImageCache imageMap, ButtonTheme theme) {
    return new ImagePackageConfig(panelCode, shortcodesDir, imageMap, theme);
  }
}
