/*
 * IntBinaryOperation that ignores both operands and always returns 0. It is passed to the number
 * editor of column 3.
 */
package pl.com.galnolix.pcpos7.dataexchange.server;

import unnamed.IntBinaryOperation;

class ZeroIntCallbackTwo implements IntBinaryOperation
{
  ZeroIntCallbackTwo(DocumentCounterEditor editor) {

    this.editor = editor;
  }
  
  final DocumentCounterEditor editor;
  
  public int apply(int left, int right) {
    return 0;
  }
}
