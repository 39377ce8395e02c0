package unnamed;

//
//      Which operator can respond to this prompt
//
public enum AuthorityLevel
{
    CUSTOMER,
    OPERATOR,
    MANAGER;
}
