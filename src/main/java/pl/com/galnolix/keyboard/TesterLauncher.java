package pl.com.galnolix.keyboard;

import javax.swing.JFrame;

/**
 * Opens the key tester window on the event dispatch thread; closing the window ends the program.
 */
class TesterLauncher implements Runnable
{
  @Override
  public void run() {
    TVKeyTester tester = new TVKeyTester();
    tester.setTitle("Key tester");
    tester.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    tester.setLocationRelativeTo(null);
    tester.setVisible(true);
  }
}
