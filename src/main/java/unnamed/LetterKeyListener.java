package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

class LetterKeyListener
      implements pl.com.galnolix.keyboard.KeyScope
    {
      private pl.com.galnolix.keyboard.Key2 key;
      final PosKeyboardHandler bindings;
      
      LetterKeyListener(PosKeyboardHandler bindings, pl.com.galnolix.keyboard.Key2 key) {
        this.bindings = bindings;
        this.key = key;
      }
      
      @Override
      public boolean handleKey(Component component, int code, KeyEvent event)
      {
        // On KEY_RELEASED the mapped character is appended to the code field; a key with no character
        // adds nothing but still repaints.
        if (code == KeyEvent.KEY_RELEASED) {
          try {
            JTextField tf = bindings.window.dataModel.getCodeField();
            char k = toLetter();
            if (k != 0)
              tf.setText(tf.getText() + k);
            tf.repaint();
          } catch (Exception e) {}
        }
        return true;
      }
      
      // Maps the letter keys to their characters; other keys use a one-character label, if any.
      private char toLetter() {
        // Zero means no character, and the caller skips appending it.
        char letter = '\000';
        // Keys are compared by identity with the PosKeyDefinitions constants, not by equals.
        if (key == PosKeyDefinitions.KEY_A) {
          letter = 'A';
        } else if (key == PosKeyDefinitions.KEY_B) {
          letter = 'B';
        } else if (key == PosKeyDefinitions.KEY_C) {
          letter = 'C';
        } else if (key == PosKeyDefinitions.KEY_D) {
          letter = 'D';
        } else if (key == PosKeyDefinitions.KEY_E) {
          letter = 'E';
        } else if (key == PosKeyDefinitions.KEY_F) {
          letter = 'F';
        } else if (key == PosKeyDefinitions.KEY_G) {
          letter = 'G';
        } else if (key == PosKeyDefinitions.KEY_H) {
          letter = 'H';
        } else if (key == PosKeyDefinitions.KEY_I) {
          letter = 'I';
        } else if (key == PosKeyDefinitions.KEY_J) {
          letter = 'J';
        } else if (key == PosKeyDefinitions.KEY_K) {
          letter = 'K';
        } else if (key == PosKeyDefinitions.KEY_L) {
          letter = 'L';
        } else if (key == PosKeyDefinitions.KEY_M) {
          letter = 'M';
        } else if (key == PosKeyDefinitions.KEY_N) {
          letter = 'N';
        } else if (key == PosKeyDefinitions.KEY_O) {
          letter = 'O';
        } else if (key == PosKeyDefinitions.KEY_P) {
          letter = 'P';
        } else if (key == PosKeyDefinitions.KEY_Q) {
          letter = 'Q';
        } else if (key == PosKeyDefinitions.KEY_R) {
          letter = 'R';
        } else if (key == PosKeyDefinitions.KEY_S) {
          letter = 'S';
        } else if (key == PosKeyDefinitions.KEY_T) {
          letter = 'T';
        } else if (key == PosKeyDefinitions.KEY_U) {
          letter = 'U';
        } else if (key == PosKeyDefinitions.KEY_V) {
          letter = 'V';
        } else if (key == PosKeyDefinitions.KEY_W) {
          letter = 'W';
        } else if (key == PosKeyDefinitions.KEY_X) {
          letter = 'X';
        } else if (key == PosKeyDefinitions.KEY_Y) {
          letter = 'Y';
        } else if (key == PosKeyDefinitions.KEY_Z) {
          letter = 'Z';
        } else { String tmp;
          // Only a label of exactly one character is used, so a label "7" gives '7' and "Enter"
          // gives none.
          if ((tmp = key.getLabel()).length() == 1) {
            letter = tmp.charAt(0);
          }
        }
        
        return letter;
      }
    }
