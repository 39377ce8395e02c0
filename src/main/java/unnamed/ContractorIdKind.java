/*
 * Four contractor identifier kinds; the constants carry no behaviour.
 */
package unnamed;

public enum ContractorIdKind {
    cnIdentifier,
    cnFullName,
    cnDbId,
    cnDbExternalId;
}
