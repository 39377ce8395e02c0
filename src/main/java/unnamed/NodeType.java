/*
 * Kinds of CheckTreeNode; only Operation nodes hold a MonitoringObject.
 */
package unnamed;

enum NodeType {
    Top,
    Application,
    Category,
    Operation;
}
