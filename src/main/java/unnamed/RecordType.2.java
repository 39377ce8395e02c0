package unnamed;

/**
 * Typy linii paragonu
 *
 */
enum RecordType { fs_RecItem, fs_RecPackage }
