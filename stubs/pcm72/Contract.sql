-- Stand-in of the PC Market 7.2 back-office database (another program): table Contract, the contracts that the mini-market functions read.
create table Contract (
    ContractId integer not null,
    IsActive integer,
    Name varchar(60),
    ContractType integer,
    ContractStart timestamp,
    ContractEnd timestamp,
    LastUpdate timestamp
);
