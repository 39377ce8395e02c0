-- LogOperation table of the PC-POS Premium database: the columns the program's SQL uses; OperationId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE LogOperation (
    OperationId SERIAL,
    AdditionalDesc VARCHAR(1000),
    AppTypeId INTEGER,
    LastUpdate TIMESTAMP,
    ModifiedItemId VARCHAR(100),
    ModItemId VARCHAR(100),
    ModTableTypeId INTEGER,
    ModuleTypeId INTEGER,
    OperationTime TIMESTAMP,
    OperationTypeId INTEGER,
    OperatorId INTEGER,
    PosId INTEGER,
    PRIMARY KEY (OperationId)
);
