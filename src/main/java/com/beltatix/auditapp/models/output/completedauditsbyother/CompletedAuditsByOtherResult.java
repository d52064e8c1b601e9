/*
 * Holds one completed-audits result: method name, status, message and code strings, plus a list of
 * ResultList groups from this package. Each group holds an audit type and its AuditName entries.
 * The layout and method bodies match GetListofAssignedUsersResult, but neither class is an
 * instance of the other, so objects of the two are never equal. Equality, hashing and toString run
 * over the five fields in declaration order.
 */
package com.beltatix.auditapp.models.output.completedauditsbyother;

import java.util.ArrayList;

public class CompletedAuditsByOtherResult {

    private String MethodName;
    private String status;
    private String Message;
    /**
     * The list is kept by reference in both the setter and the getter, so edits the caller makes
     * to the list change this object's equals and hashCode.
     */
    private ArrayList<ResultList> resultList;
    private String code;

    protected boolean canEqual(Object other) {
        return other instanceof CompletedAuditsByOtherResult;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CompletedAuditsByOtherResult)) return false;
        final CompletedAuditsByOtherResult other = (CompletedAuditsByOtherResult) o;
        if (!other.canEqual(this)) return false;
        final Object this$MethodName = this.getMethodName();
        final Object other$MethodName = other.getMethodName();
        if (this$MethodName == null ? other$MethodName != null : !this$MethodName.equals(other$MethodName))
            return false;
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        final Object this$Message = this.getMessage();
        final Object other$Message = other.getMessage();
        if (this$Message == null ? other$Message != null : !this$Message.equals(other$Message)) return false;
        final Object this$resultList = this.getResultList();
        final Object other$resultList = other.getResultList();
        // List equality goes element by element in order, so it descends into each group's
        // audit-name list. Groups in a different order make two results unequal.
        if (this$resultList == null ? other$resultList != null : !this$resultList.equals(other$resultList))
            return false;
        final Object this$code = this.getCode();
        final Object other$code = other.getCode();
        if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // With all five fields null the running value is 102, 6061, 357642, 21100921 and finally
        // 1244954382. Set fields replace 43 with their own hash, and overflow wraps as int
        // arithmetic does.
        final int PRIME = 59;
        int result = 1;
        final Object $MethodName = this.getMethodName();
        result = result * PRIME + ($MethodName == null ? 43 : $MethodName.hashCode());
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $Message = this.getMessage();
        result = result * PRIME + ($Message == null ? 43 : $Message.hashCode());
        final Object $resultList = this.getResultList();
        result = result * PRIME + ($resultList == null ? 43 : $resultList.hashCode());
        final Object $code = this.getCode();
        result = result * PRIME + ($code == null ? 43 : $code.hashCode());
        return result;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setMethodName(String MethodName) {
        this.MethodName = MethodName;
    }

    public void setResultList(ArrayList<ResultList> resultList) {
        this.resultList = resultList;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Printing the list calls each group's toString, which in turn prints every AuditName, so
        // the output grows with the whole nested tree.
        return "CompletedAuditsByOtherResult(MethodName=" + this.getMethodName() + ", status=" + this.getStatus() + ", Message=" + this.getMessage() + ", resultList=" + this.getResultList() + ", code=" + this.getCode() + ")";
    }

    public String getMethodName() {
        return this.MethodName;
    }

    public String getStatus() {
        return this.status;
    }

    public String getMessage() {
        return this.Message;
    }

    public ArrayList<ResultList> getResultList() {
        return this.resultList;
    }

    public String getCode() {
        return this.code;
    }
}
