/*
 * Progress record for one import row: its document, row and line positions, and the processed,
 * skipped and failed flags. The constructor starts both positions at -1.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import unnamed.AdditionalCode;

class ImportRowState {

  final ProductReplicator session;
  AdditionalCode document;
  boolean processed;
  int rowIndex;
  int lineIndex;
  boolean skipped;
  boolean failed;

  ImportRowState(ProductReplicator session) {
    this.session = session;
    document = null;
    processed = false;
    rowIndex = -1;
    lineIndex = -1;
    skipped = false;
    failed = false;
  }
}
