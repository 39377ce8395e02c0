package unnamed;

/**
 * One node of the button row hierarchy that the station settings editor stores in Settings2.
 */
class ButtonRowHierarchyNode {
}
