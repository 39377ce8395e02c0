-- ReceiptVat table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE ReceiptVat (
    ReceiptId INTEGER NOT NULL,
    PosId INTEGER NOT NULL,
    Type INTEGER NOT NULL,
    VatRate DECIMAL(19, 4) NOT NULL,
    Brutto DECIMAL(19, 4),
    Netto DECIMAL(19, 4),
    Vat DECIMAL(19, 4),
    PRIMARY KEY (ReceiptId, PosId, Type, VatRate)
);
