package pl.com.galnolix.cardpayment.frob.tools;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and key files (*.dat) in the key file chooser.
 */
class KeyFileFilter extends FileFilter
{
  final LogDecryptFrame frame;

  KeyFileFilter(LogDecryptFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public boolean accept(File f)
  {
    // Directories stay visible so the user can move through them; openKeyFile checks ".dat" the same way.
    return f.isDirectory() || f.getName().endsWith(".dat");
  }

  @Override
  public String getDescription()
  {
    return "Pliki kluczy (*.dat)";
  }
}
