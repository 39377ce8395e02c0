-- ReceiptPayment table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names).
CREATE TABLE ReceiptPayment (
    ReceiptId INTEGER NOT NULL,
    PosId INTEGER NOT NULL,
    PaymentFormId INTEGER NOT NULL,
    CurrencyId INTEGER NOT NULL,
    Change DECIMAL(19, 4),
    ChangeInCurrency DECIMAL(19, 4),
    Description VARCHAR(1000),
    Value DECIMAL(19, 4),
    ValueInCurrency DECIMAL(19, 4),
    PRIMARY KEY (ReceiptId, PosId, PaymentFormId, CurrencyId)
);
