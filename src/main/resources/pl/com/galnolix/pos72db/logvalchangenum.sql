-- LogValChangeNum table of the PC-POS Premium database: the columns the program's SQL uses; ValChangeId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE LogValChangeNum (
    ValChangeId SERIAL,
    LastUpdate TIMESTAMP,
    OperationId INTEGER,
    ValChangeTypeId INTEGER,
    ValueAfter DECIMAL(19, 4),
    ValueBefore DECIMAL(19, 4),
    PRIMARY KEY (ValChangeId)
);
