/*
 * Mutable record for one account binding, parsed and written by ThirdPartyBindingPresenter.
 */
package unnamed;

public class BoundAccount {

    public int type;
    public String jid;
    public String name;
    public String source;

}
