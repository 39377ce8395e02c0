/*
 * Holds lookup tables from enum ordinals to case numbers: SortMode2 Auto and Manual map to 1 and
 * 2, and PanelType CardPanels, GastroRoom and Canteen map to 1, 2 and 3. Each entry is set in its
 * own try block, so a constant missing at run time leaves its slot at 0.
 */
package unnamed;

class EnumSwitchMaps23 {

  static final int[] $SwitchMap$unnamed$ConfigMode;
  static final int[] $SwitchMap$unnamed$SortMode2 = new int[SortMode2.values().length];

  static {
    try {
      $SwitchMap$unnamed$SortMode2[SortMode2.Auto.ordinal()] = 1;
    } catch (NoSuchFieldError noSuchFieldError) {
    }
    try {
      $SwitchMap$unnamed$SortMode2[SortMode2.Manual.ordinal()] = 2;
    } catch (NoSuchFieldError noSuchFieldError1) {
    }
    $SwitchMap$unnamed$ConfigMode = new int[PanelType.values().length];
    try {
      $SwitchMap$unnamed$ConfigMode[PanelType.CardPanels.ordinal()] = 1;
    } catch (NoSuchFieldError noSuchFieldError2) {
    }
    try {
      $SwitchMap$unnamed$ConfigMode[PanelType.GastroRoom.ordinal()] = 2;
    } catch (NoSuchFieldError noSuchFieldError3) {
    }
    try {
      $SwitchMap$unnamed$ConfigMode[PanelType.Canteen.ordinal()] = 3;
    } catch (NoSuchFieldError noSuchFieldError4) {
    }
  }
}
