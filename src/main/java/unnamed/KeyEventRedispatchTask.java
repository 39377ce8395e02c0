/*
 * Runs on the AWT event thread and redispatches one queued key event, chosen by index from the
 * shared batch array, to the owner's input field.
 */
package unnamed;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;

class KeyEventRedispatchTask
      implements Runnable
    {
      final KeyEvent[] events;
      
      final int index;
      
      final KeyEventQueue queue;
      
      KeyEventRedispatchTask(KeyEventQueue queue, KeyEvent[] keys, int i) {
        this.queue = queue;
        events = keys;
        index = i;
      }
      
      @Override
      public void run() {
        // Checked again here because stop may be called after the task was posted. Tasks of a
        // stopped queue drop their event.
        if (!queue.isStopped()) {
          KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(queue.owner.dataModel.getInputField(), events[index]);
        }
      }
    }
