/*
 * Lists three validation errors for kitchen servers: a duplicate IP, a duplicate server number,
 * and a duplicate port under one IP. Each holds a localized message, read from MessagesBundle2
 * when the enum loads.
 */
package unnamed;

enum KitchenServerError {
    InstanceIpDuplicate(MessagesBundle2.getInstance().getString("TVEKitchenServers.Istnieje_instacja_o_takim_samym_IP")),
    ServerNumberDuplicate(MessagesBundle2.getInstance().getString("TVEKitchenServers.Istnieje_serwer_o_takim_samym_numerze")),
    ServerPortDuplicate(MessagesBundle2.getInstance().getString("TVEKitchenServers.W_ramach_jednego_numeru_IP_istnieje_stanowisko_o_takim_samym_numerze_portu"));

    private String message = "";
    
    KitchenServerError(String message) {
        this.message = message;
    }
    
    public String getMessage() {
        return message;
    }
    
    
}
