/*
 * Offers a single static factory that builds the list-editing dialog panel and returns it as a
 * DialogContent.
 */
package unnamed;

import java.awt.Font;

import pl.com.galnolix.keyboard.Key2;

/**
 * Fabryka panelu edycji listy
 */
public class ControlFactory
{ /**
    * Zwraca panel dialogowy służący do edycji listy.
    */
  public static DialogContent createPanel(
    PosWindow host,
    PaymentFormList2 source,
    Key2 addKey,
    Key2 editKey,
    Key2 upKey,
    Key2 downKey,
    Key2 deleteKey,
    Key2 specialKey,
    IconProvider normalizeActionName,
    IconProvider setPrimaryActionName,
    IconProvider addActionName,
    IconProvider editActionName,
    IconProvider deleteActionName,
    Font fontList,
    Font fontListLabel,
    Font fontTitles,
    boolean showEditor,
    MonitoringBuilder auditLogger
  )
  {
    // Every argument is passed through unchanged and in the same order, so a new parameter here
    // must also be added to the PaymentFormListEditor constructor at the same position.
    return new PaymentFormListEditor(
      host,
      source,
      addKey,
      editKey,
      upKey,
      downKey,
      deleteKey,
      specialKey,
      normalizeActionName,
      setPrimaryActionName,
      addActionName,
      editActionName,
      deleteActionName,
      fontList,
      fontListLabel,
      fontTitles,
      showEditor,
      auditLogger
    );
  }
}
