-- OperatorShift table of the PC-POS Premium database: the columns the program's SQL uses (on MariaDB DbVersionUpdater quotes the column names, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE OperatorShift (
    OperatorId INTEGER NOT NULL,
    ShiftId INTEGER NOT NULL,
    ExternalId VARCHAR(100),
    LastUpdate TIMESTAMP,
    ShiftStart TIMESTAMP,
    ShiftStatus INTEGER,
    ShiftStop TIMESTAMP,
    Type INTEGER,
    PRIMARY KEY (OperatorId, ShiftId)
);
