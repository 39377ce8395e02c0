-- ReceiptExtValue table of the PC-POS Premium database: the columns the program's SQL uses; ReceiptExtValueId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT).
CREATE TABLE ReceiptExtValue (
    ReceiptExtValueId SERIAL,
    RelationId INTEGER,
    RelationType INTEGER,
    Value DECIMAL(19, 4),
    PRIMARY KEY (ReceiptExtValueId)
);
