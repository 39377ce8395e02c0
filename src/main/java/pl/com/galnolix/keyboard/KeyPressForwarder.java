/*
 * Swing key adapter that passes only key-pressed events to the tester window's press handler.
 */
package pl.com.galnolix.keyboard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyPressForwarder extends KeyAdapter
{
  final TVKeyTester tester;

  KeyPressForwarder(TVKeyTester tVKeyTester) {
    this.tester = tVKeyTester;
  }

  @Override
  public void keyPressed(KeyEvent keyEvent) {
    this.tester.onKeyPressed(keyEvent);
  }
}
