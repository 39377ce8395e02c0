/*
 * Lists the two view modes: card panels or gastro rooms.
 */
package unnamed;

public enum ViewMode {
    CardPanels,
    GastroRooms
}
