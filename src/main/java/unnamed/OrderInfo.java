package unnamed;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail of one education-fee order.
 */
public class OrderInfo {
    public boolean locked;
    public int status;
    public int state;
    public int payState;
    public int deadlineState;
    public String ownerJid;
    public int payGateType;
    public double amount;
    public String feeName;
    public String createTime;
    /** "year-month-day". */
    public String endTime;
    public String stuName;
    public String schoolName;
    public String className;
    public String orderNo;
    public String tradeId;
    public boolean multiFee;
    public String basis;
    public List<FeeGroup> feeGroups = new ArrayList<>();
    /** Fixed detail list of an order that is not multiFee: item name to price. */
    public JSONObject detailJson;
}
