package unnamed;

/**
 * The import state of a rule.
 */
public enum RuleStatus {
    Completed,
    InCompleted_WriteExternalId,
    InCompleted_NoWriteExternalId,
    NotImported
}
