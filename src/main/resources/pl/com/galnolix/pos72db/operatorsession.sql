-- OperatorSession table of the PC-POS Premium database: the columns the program's SQL uses; SessionId is generated on insert (on MariaDB DbVersionUpdater quotes the column names, writes SERIAL as INTEGER AUTO_INCREMENT, writes TIMESTAMP as DATETIME(3)).
CREATE TABLE OperatorSession (
    SessionId SERIAL,
    AppType VARCHAR(100),
    AppVersion VARCHAR(100),
    LastUpdate TIMESTAMP,
    Logoff TIMESTAMP,
    Logon TIMESTAMP,
    OperatorId INTEGER,
    PosId INTEGER,
    ShiftId INTEGER,
    PRIMARY KEY (SessionId)
);
