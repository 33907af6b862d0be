/*
 * Serializable order or payment record with public fields filled by callers. The home list reads
 * itemName, studentName, payDate, payTime, amount and detailUrl, and treats amount values of -1
 * and -2 as sentinels.
 */
package unnamed;

import java.io.Serializable;

public class OrderItem implements Serializable {
    public String name;
    public int status;
    public Boolean selected;
    /**
     * Starts at -1, while the other int fields start at 0.
     */
    public int selectedIndex = -1;
    public int index;
    public int count;
    public String time;
    public int category;
    public String expire;

    public String orderNo;//订单id
    public String IOU;
    public String groupName;
    public long createTime;
    public long updateTime;
    public long dueTime;
    public double amount;//金额
    public String bankName;
    public String bankAccount;
    public String note;
    /** The payment notice's raw payload JSON, for notices read from the IM conversation. */
    public String remark;
    public String detailUrl;//详情页面链接
    public String orderTitle;

    public long studentId;//学生ID
    public String studentName;//学生姓名
    public String className;
    public String studentOrderId;
    public long payTime;
    public String itemName;//标题简单说明
    public String payDate;

    public Boolean overdue;
    public Boolean refundable;
}
