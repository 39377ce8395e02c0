/*
 * Static factories that build the point-of-sale list editors and return them as WindowHandle,
 * passing every argument unchanged to the matching constructor.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;

public class ComponentFactory3 {

  /**
   * Builds the full PosPrinterListEditor over a PaymentFormListModel, with keys and icons for
   * insert, delete and group actions besides save, cancel and status. Many parameters share a
   * type, so the order here must match the constructor exactly.
   */
  public static WindowHandle createWidePanel(PosWindow parent, PaymentFormListModel model, Key2 saveKey, Key2 cancelKey, Key2 statusKey, Key2 insertKey, Key2 deleteKey, Key2 groupInsertKey, Key2 groupEditorKey, Key2 groupViewKey, Key2 expandKey, Font listFont, IconProvider saveIcon,
                                            IconProvider cancelIcon, IconProvider statusIcon, IconProvider printerInsertIcon, IconProvider printerDeleteIcon, Font statusFont, Font printerStatusFont) {

    return new PosPrinterListEditor(parent, model, saveKey, cancelKey, statusKey, insertKey, deleteKey, groupInsertKey, groupEditorKey, groupViewKey, expandKey, listFont, saveIcon, cancelIcon, statusIcon, printerInsertIcon, printerDeleteIcon, statusFont, printerStatusFont);
  }

  /**
   * Builds a reduced PosPrinterListEditor from a TaskSlot, with only save, cancel, status, insert
   * and delete keys and two icons.
   */
  public static WindowHandle createCompactPanel(PosWindow parent, TaskSlot slot, Key2 saveKey, Key2 cancelKey, Key2 statusKey, Key2 insertKey, Key2 deleteKey, Font listFont, IconProvider saveIcon, IconProvider cancelIcon, Font statusFont, Font printerStatusFont) {

    return new PosPrinterListEditor(parent, slot, saveKey, cancelKey, statusKey, insertKey, deleteKey, listFont, saveIcon, cancelIcon, statusFont, printerStatusFont);
  }

  /**
   * Builds a PosGroupListEditor over a PaymentFormFieldList rather than a printer editor.
   */
  public static WindowHandle createGroupPanel(PosWindow parent, PaymentFormFieldList model, Key2 saveKey, Key2 cancelKey, Key2 statusKey, Key2 editKey, Key2 expandKey, Key2 showKey, Key2 hideKey, Key2 nextKey, Font listFont, IconProvider saveIcon, IconProvider cancelIcon, IconProvider statusIcon, IconProvider printerInsertIcon, IconProvider printerDeleteIcon, Font statusFont, Font printerStatusFont) {

    return new PosGroupListEditor(parent, model, saveKey, cancelKey, statusKey, editKey, expandKey, showKey, hideKey, nextKey, listFont, saveIcon, cancelIcon, statusIcon, printerInsertIcon, printerDeleteIcon, statusFont, printerStatusFont);
  }
}
