package pl.com.galnolix.keyboard;

import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Translates between AWT key codes and key names: the name is the KeyEvent constant without its
 * "VK_" prefix, for example 116 and "F5", 10 and "ENTER". Names match without regard to case.
 * Where several constants share a code, the first one declared gives the name.
 */
public class KeyNameResolver
{
  private static final Map<Integer, String> NAMES = new HashMap<Integer, String>();
  private static final Map<String, Integer> CODES = new HashMap<String, Integer>();

  static {
    for (Field field : KeyEvent.class.getFields()) {
      int mod = field.getModifiers();
      if (field.getName().startsWith("VK_") && Modifier.isStatic(mod) && field.getType() == int.class) {
        try {
          int code = field.getInt(null);
          String name = field.getName().substring(3);
          if (!NAMES.containsKey(code)) {
            NAMES.put(code, name);
          }
          CODES.put(name.toUpperCase(), code);
        } catch (IllegalAccessException e) {
          // public constants are always readable
        }
      }
    }
  }

  public String getKeyName(int keyCode) throws KeyboardException {
    String name = NAMES.get(keyCode);
    if (name == null) {
      throw new KeyboardException("Nieznany kod klawisza: " + keyCode);
    }
    return name;
  }

  public String toKeyName(int keyCode) throws KeyboardException {
    return getKeyName(keyCode);
  }

  /** The name may also be given with its "VK_" prefix, as the KeyEvent constant is written ("VK_M"). */
  public int toKeyCode(String keyName) throws KeyboardException {
    String name = keyName.trim().toUpperCase();
    Integer code = CODES.get(name.startsWith("VK_") ? name.substring(3) : name);
    if (code == null) {
      throw new KeyboardException("Nieznana nazwa klawisza: " + keyName);
    }
    return code;
  }
}
