/*
 * Enumerates document attribute names, one constant per field, with no stored values or behaviour.
 */
package unnamed;

enum DocumentField {

    Creation, CustomerId, DepositReturned, DepositSold,
    DocCounter, DocNr, IsActive, LastUpdate, OperatorId,
    PosId, ReceiptId, TotalBrutto, TotalNetto, TotalToPay,
    Type, PrinterNumber, CreationDataFull, RefundInterpretation
}
