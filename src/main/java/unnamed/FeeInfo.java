package unnamed;

import java.io.Serializable;

/**
 * Fee rate, switch and total (amount plus fee) of each pay channel for one order. code 0 means
 * the values are loaded.
 */
public class FeeInfo implements Serializable {
    public int code;

    public double aliRate;
    public boolean aliEnabled;
    public double aliTotal;

    public double aliK12Rate;
    public boolean aliK12Enabled;
    public double aliK12Total;

    public double wxRate;
    public boolean wxEnabled;
    public double wxTotal;

    public double unionRate;
    public boolean unionEnabled;
    public double unionTotal;

    public double jhRate;
    public boolean jhEnabled;
    public double jhTotal;
}
