-- DocStatusChange table of the PC-POS Premium database: the columns the program's SQL uses; ChangeNr is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE DocStatusChange (
    ChangeNr SERIAL,
    ChangeTime TIMESTAMP,
    NewStatus INTEGER,
    OldStatus INTEGER,
    PosId INTEGER,
    ReceiptId INTEGER,
    PRIMARY KEY (ChangeNr)
);
