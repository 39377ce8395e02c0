/*
 * Swing key adapter that passes only key-typed events to the tester window's typed-key handler.
 */
package pl.com.galnolix.keyboard;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyTypeForwarder extends KeyAdapter
{
  final TVKeyTester tester;

  KeyTypeForwarder(TVKeyTester tVKeyTester) {
    this.tester = tVKeyTester;
  }

  @Override
  public void keyTyped(KeyEvent keyEvent) {
    this.tester.onKeyTyped(keyEvent);
  }
}
