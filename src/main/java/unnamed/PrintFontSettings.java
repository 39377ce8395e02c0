/*
 * Holds the three gastro-set flags from the settings data source and the two fonts and font size
 * from the session, lets callers edit them and writes them back with applyTo. Nothing reaches the
 * store until applyTo runs.
 */
package unnamed;

import java.awt.Font;

import unnamed.ApplicationException;
import pl.com.galnolix.pcpos7.application.main.SettingsException;

public class PrintFontSettings implements GastroSettings {

  /**
   * firstFlag, secondFlag and thirdFlag hold GastroSetFoldListAtStart,
   * GastroSetOnlyCurrentUnfolded and GastroSetShowHeaders; thirdFlag's true default is replaced in
   * the constructor.
   */
  private boolean firstFlag = false;
  private boolean secondFlag = false;
  private boolean thirdFlag = true;
  private Font primaryFont = null;
  private Font secondaryFont = null;
  private int fontSize = 0;

  public PrintFontSettings(SettingsStore settings) {
    super();
    firstFlag = settings.getDataSource().isGastroSetFoldListAtStart();
    secondFlag = settings.getDataSource().isGastroSetOnlyCurrentUnfolded();
    thirdFlag = settings.getDataSource().isGastroSetShowHeaders();

    primaryFont = settings.getSession().getPrimaryFont();
    secondaryFont = settings.getSession().getSecondaryFont();
    fontSize = settings.getSession().getFontSize();
  }

  @Override
  public boolean getFirstFlag() {
    return firstFlag;
  }

  @Override
  public void setFirstFlag(boolean firstFlag) {
    this.firstFlag = firstFlag;
  }

  @Override
  public boolean getSecondFlag() {
    return secondFlag;
  }

  @Override
  public void setSecondFlag(boolean secondFlag) {
    this.secondFlag = secondFlag;
  }

  @Override
  public boolean getThirdFlag() {
    return thirdFlag;
  }

  @Override
  public void setThirdFlag(boolean thirdFlag) {
    this.thirdFlag = thirdFlag;
  }

  @Override
  public Font getPrimaryFont() {
    return primaryFont;
  }

  @Override
  public void setPrimaryFont(Font primaryFont) {
    this.primaryFont = primaryFont;
  }

  @Override
  public Font getSecondaryFont() {
    return secondaryFont;
  }

  @Override
  public void setSecondaryFont(Font secondaryFont) {
    this.secondaryFont = secondaryFont;
  }

  @Override
  public int getFontSize() {
    return fontSize;
  }

  @Override
  public void setFontSize(int fontSize) {
    this.fontSize = fontSize;
  }

  @Override
  public void applyTo(SettingsStore settings) throws ApplicationException {
    // The flags are written first and outside the try, so a later font failure leaves them already
    // saved.
    settings.getDataSource().setGastroSetFoldListAtStart(firstFlag);
    settings.getDataSource().setGastroSetOnlyCurrentUnfolded(secondFlag);
    settings.getDataSource().setGastroSetShowHeaders(thirdFlag);

    // A SettingsException is rethrown wrapped in ApplicationException, and the session setters
    // after the failing one are skipped.
    try {
      settings.getSession().setPrimaryFont(primaryFont);
      settings.getSession().setSecondaryFont(secondaryFont);
      settings.getSession().setFontSize(fontSize);
    } catch (SettingsException ex) {
      throw new ApplicationException(ex);
    }
  }
}
