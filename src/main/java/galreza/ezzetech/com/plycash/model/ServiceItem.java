/*
 * Holds one service row, with fields that mirror the columns of UserDatabase's services table.
 * Only name, code and service type have getters, so those are the only values other code can read
 * back. It is Serializable, and the tests read an instance back from a started screen's SERV
 * extra, so the whole object travels inside an intent.
 */
package galreza.ezzetech.com.plycash.model;

import java.io.Serializable;

public class ServiceItem implements Serializable {

    private String id;
    private String name;
    private String code;
    private int operatorId;
    private int serviceType;
    private int status;
    private double minAmount;
    private double maxAmount;
    private int minLength;
    private int maxLength;
    private double commission;
    /**
     * An int, matching the integer cast that UserDatabase uses to order services.
     */
    private int sortOrder;

    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public void setOperatorId(int operatorId) { this.operatorId = operatorId; }
    public int getServiceType() { return serviceType; }
    public void setServiceType(int serviceType) { this.serviceType = serviceType; }
    public void setStatus(int status) { this.status = status; }
    public void setMinAmount(double minAmount) { this.minAmount = minAmount; }
    public void setMaxAmount(double maxAmount) { this.maxAmount = maxAmount; }
    public void setMinLength(int minLength) { this.minLength = minLength; }
    public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
    public void setCommission(double commission) { this.commission = commission; }
    public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }
}
