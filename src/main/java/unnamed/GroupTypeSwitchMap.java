/*
 * Maps ConfigListType ordinals to case numbers 1 to 6 in the order GROUPLIST, CATEGORYLIST,
 * PARAMLIST, ITEMLIST, GASTROSETLIST, USERDEFINED. The table is sized from values(), and a
 * constant missing at run time is skipped through the NoSuchFieldError catch, leaving 0 in its
 * slot.
 */
package unnamed;

class GroupTypeSwitchMap {
  static final int[] $SwitchMap$unnamed$ConfigListType = new int[ConfigListType.values().length];

  static {
    try {
      $SwitchMap$unnamed$ConfigListType[ConfigListType.GROUPLIST.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$ConfigListType[ConfigListType.CATEGORYLIST.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$ConfigListType[ConfigListType.PARAMLIST.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$ConfigListType[ConfigListType.ITEMLIST.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$ConfigListType[ConfigListType.GASTROSETLIST.ordinal()] = 5;
    } catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$unnamed$ConfigListType[ConfigListType.USERDEFINED.ordinal()] = 6;
    } catch (NoSuchFieldError e) {}
  }
}
