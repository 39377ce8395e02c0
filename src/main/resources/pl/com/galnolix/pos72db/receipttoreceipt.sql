-- ReceiptToReceipt table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE ReceiptToReceipt (
    PosId INTEGER,
    PosId2 INTEGER,
    ReceiptId INTEGER,
    ReceiptId2 INTEGER,
    Type INTEGER
);
