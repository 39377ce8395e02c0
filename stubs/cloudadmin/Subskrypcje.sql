-- Stand-in of the cloud administration database (another program, read by the replication cloud client): table Subskrypcje, the subscriptions of the accounts (Status 1 between DataPocz and DataKonc: active).
create table Subskrypcje (
    SubsId serial,
    DbId integer,
    Data timestamp,
    DataPocz timestamp,
    DataKonc timestamp,
    IloscMies integer,
    IloscKas integer,
    Demo integer,
    Status integer
);
