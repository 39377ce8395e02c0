-- Stand-in of the cloud administration database (another program, read by the replication cloud client): table Uzytkownicy, the platform's users (the client checks its connection with them).
create table Uzytkownicy (
    UzId serial,
    Nazwa varchar(60)
);
