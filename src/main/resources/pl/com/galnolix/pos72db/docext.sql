-- DocExt table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE DocExt (
    PosId INTEGER NOT NULL,
    ReceiptId INTEGER NOT NULL,
    DeliveryDateTime TIMESTAMP,
    ExternalDocNumber VARCHAR(100),
    IssueDateTime TIMESTAMP,
    Status INTEGER,
    TotalRetailVat DECIMAL(19, 4),
    Value1 DECIMAL(19, 4),
    Value2 DECIMAL(19, 4),
    Value3 DECIMAL(19, 4),
    Value4 DECIMAL(19, 4),
    Value5 DECIMAL(19, 4),
    PRIMARY KEY (PosId, ReceiptId)
);
