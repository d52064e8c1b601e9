/*
 * Wraps a single GetListofAssignedUsersResult as the top level of an assigned-list response. It
 * has one setter and one getter for that result. Its equals, hashCode and toString all read the
 * field through the getter, so equality and hashing follow the nested result's own methods.
 */
package com.beltatix.auditapp.models.output.admingetassignedtemplatelist;

public class GetAssignedListResponse {

    private GetListofAssignedUsersResult GetListofAssignedUsersResult;

    /**
     * equals calls this on the other object, so both sides must accept each other's type. A
     * subclass that overrides this to reject this type is never equal to a plain instance.
     */
    protected boolean canEqual(Object other) {
        return other instanceof GetAssignedListResponse;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof GetAssignedListResponse)) return false;
        final GetAssignedListResponse other = (GetAssignedListResponse) o;
        if (!other.canEqual(this)) return false;
        final Object this$GetListofAssignedUsersResult = this.getGetListofAssignedUsersResult();
        final Object other$GetListofAssignedUsersResult = other.getGetListofAssignedUsersResult();
        if (this$GetListofAssignedUsersResult == null ? other$GetListofAssignedUsersResult != null : !this$GetListofAssignedUsersResult.equals(other$GetListofAssignedUsersResult))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // With the field null the hash is 1 * 59 + 43 = 102; otherwise it is 59 plus the nested
        // result's hash.
        final int PRIME = 59;
        int result = 1;
        final Object $GetListofAssignedUsersResult = this.getGetListofAssignedUsersResult();
        result = result * PRIME + ($GetListofAssignedUsersResult == null ? 43 : $GetListofAssignedUsersResult.hashCode());
        return result;
    }

    public void setGetListofAssignedUsersResult(GetListofAssignedUsersResult GetListofAssignedUsersResult) {
        this.GetListofAssignedUsersResult = GetListofAssignedUsersResult;
    }

    @Override
    public String toString() {
        return "GetAssignedListResponse(GetListofAssignedUsersResult=" + this.getGetListofAssignedUsersResult() + ")";
    }

    public GetListofAssignedUsersResult getGetListofAssignedUsersResult() {
        return this.GetListofAssignedUsersResult;
    }
}
