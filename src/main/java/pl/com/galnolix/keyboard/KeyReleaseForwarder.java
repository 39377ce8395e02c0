package pl.com.galnolix.keyboard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Forwards key releases from the code field to the tester window.
 */
class KeyReleaseForwarder extends KeyAdapter
{
  final TVKeyTester tester;

  KeyReleaseForwarder(TVKeyTester tVKeyTester) {
    this.tester = tVKeyTester;
  }

  @Override
  public void keyReleased(KeyEvent keyEvent) {
    this.tester.onKeyReleased(keyEvent);
  }
}
