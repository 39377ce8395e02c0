-- LogValChangeTxt table of the PC-POS Premium database: the columns the program's SQL uses; ValChangeId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE LogValChangeTxt (
    ValChangeId SERIAL,
    LastUpdate TIMESTAMP,
    OperationId INTEGER,
    ValChangeTypeId INTEGER,
    ValueAfter VARCHAR(1000),
    ValueBefore VARCHAR(1000),
    PRIMARY KEY (ValChangeId)
);
