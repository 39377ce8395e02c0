-- Stand-in of the cloud administration database (another program, read by the replication cloud client): table SubsOpcjeDod, the options of a subscription (OpcjaDod 70 with a non-zero Status: the account is replicated).
create table SubsOpcjeDod (
    SubsOpcjaDodId serial,
    SubsId integer,
    OpcjaDod integer,
    Status integer,
    Rezygnacja integer
);
