-- ReceiptCurrency table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE ReceiptCurrency (
    CurrencyId INTEGER,
    CurrencyRate DECIMAL(19, 6),
    PosId INTEGER,
    ReceiptId INTEGER,
    Total DECIMAL(19, 4),
    TotalInCurrency DECIMAL(19, 4)
);
