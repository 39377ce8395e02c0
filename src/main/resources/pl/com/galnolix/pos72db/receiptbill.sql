-- ReceiptBill table of the PC-POS Premium database: the columns the program's SQL uses; billid is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT).
CREATE TABLE ReceiptBill (
    billid SERIAL,
    Barcode VARCHAR(100),
    Fee DECIMAL(19, 4),
    Interest DECIMAL(19, 4),
    issuer VARCHAR(255),
    PosId INTEGER,
    reason VARCHAR(255),
    ReceiptId INTEGER,
    Type INTEGER,
    Value DECIMAL(19, 4),
    PRIMARY KEY (billid)
);
