package unnamed;

/**
 * One node of the button group hierarchy that the station settings editor stores in Settings2.
 */
class ButtonGroupHierarchyNode {
}
