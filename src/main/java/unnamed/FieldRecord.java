package unnamed;

/**
 * Section 4 record of an ECR device (EcrDevice.getSection4()). No code reads its fields yet; it
 * stands beside the other section records (ReportRecord, GroupRecord, ...).
 */
public class FieldRecord {
}
