package pl.com.galnolix.cardpayment.frob.tools;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows directories and protocol log files (*.log) in the log file chooser.
 */
class LogFileFilter extends FileFilter
{
  final LogDecryptFrame frame;

  LogFileFilter(LogDecryptFrame frame)
  {
    this.frame = frame;
  }

  @Override
  public boolean accept(File f)
  {
    // Directories stay visible so the user can move through them; openLogFile checks ".log" the same way.
    return f.isDirectory() || f.getName().endsWith(".log");
  }

  @Override
  public String getDescription()
  {
    return "Pliki logów (*.log)";
  }
}
