package unnamed;

/**
 * Typy linii paragonu
 *
 */
enum FsRecordType { fs_RecItem, fs_RecPackage }
