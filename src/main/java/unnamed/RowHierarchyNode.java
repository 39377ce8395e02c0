package unnamed;

/**
 * One node of the receipt/panel row hierarchy that the station settings editor stores in Settings2.
 */
class RowHierarchyNode {
}
