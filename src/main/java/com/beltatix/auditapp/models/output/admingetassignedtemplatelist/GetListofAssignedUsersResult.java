/*
 * Holds one assigned-users result: method name, status, message and code strings, plus a list of
 * ResultList rows from the same package. Each field has a setter and a getter. equals compares the
 * five fields in declaration order and stops at the first difference, and hashCode folds the same
 * five in the same order. toString prints them, including the list through each row's own
 * toString. Nothing here checks or fills the fields, so any of them may be null until set.
 */
package com.beltatix.auditapp.models.output.admingetassignedtemplatelist;

import java.util.ArrayList;

public class GetListofAssignedUsersResult {

    private String MethodName;
    private String status;
    private String Message;
    /**
     * The list is kept by reference: setResultList stores the caller's list and getResultList
     * hands back that same list. Adding or removing rows through either one therefore changes this
     * object's equals and hashCode.
     */
    private ArrayList<ResultList> resultList;
    private String code;

    protected boolean canEqual(Object other) {
        return other instanceof GetListofAssignedUsersResult;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof GetListofAssignedUsersResult)) return false;
        final GetListofAssignedUsersResult other = (GetListofAssignedUsersResult) o;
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
        // ArrayList equality checks size and then each element in order, so two results with the
        // same rows in a different order are not equal.
        if (this$resultList == null ? other$resultList != null : !this$resultList.equals(other$resultList))
            return false;
        final Object this$code = this.getCode();
        final Object other$code = other.getCode();
        if (this$code == null ? other$code != null : !this$code.equals(other$code)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each step is result * 59 plus the field's hash, or 43 for null. With all five fields
        // null the running value is 102, 6061, 357642, 21100921 and finally 1244954382. Int
        // overflow on larger hashes simply wraps.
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
        return "GetListofAssignedUsersResult(MethodName=" + this.getMethodName() + ", status=" + this.getStatus() + ", Message=" + this.getMessage() + ", resultList=" + this.getResultList() + ", code=" + this.getCode() + ")";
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
