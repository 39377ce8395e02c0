package unnamed;

enum ReceiptMode {

    SINGLE_RECEIPT,
    MULTI_RECEIPT;
}
