/*
 * Wraps one CompletedAuditsByOtherResult as the top level of a completed-audits response, with a
 * setter, a getter, and equals, hashCode and toString. Each of these delegates to the nested
 * result, so comparison reaches through its list of ResultList groups down to each AuditName.
 */
package com.beltatix.auditapp.models.output.completedauditsbyother;

public class CompletedAuditsByOtherResponse {

    private CompletedAuditsByOtherResult GetCompletedAuditsByOtherResult;

    /**
     * equals calls this on the other object, so both sides must accept each other's type before
     * the field is compared.
     */
    protected boolean canEqual(Object other) {
        return other instanceof CompletedAuditsByOtherResponse;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CompletedAuditsByOtherResponse)) return false;
        final CompletedAuditsByOtherResponse other = (CompletedAuditsByOtherResponse) o;
        if (!other.canEqual(this)) return false;
        final Object this$GetCompletedAuditsByOtherResult = this.getGetCompletedAuditsByOtherResult();
        final Object other$GetCompletedAuditsByOtherResult = other.getGetCompletedAuditsByOtherResult();
        if (this$GetCompletedAuditsByOtherResult == null ? other$GetCompletedAuditsByOtherResult != null : !this$GetCompletedAuditsByOtherResult.equals(other$GetCompletedAuditsByOtherResult))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A response with no result set hashes to 1 * 59 + 43 = 102; any set result gives 59 plus
        // that result's hash.
        final int PRIME = 59;
        int result = 1;
        final Object $GetCompletedAuditsByOtherResult = this.getGetCompletedAuditsByOtherResult();
        result = result * PRIME + ($GetCompletedAuditsByOtherResult == null ? 43 : $GetCompletedAuditsByOtherResult.hashCode());
        return result;
    }

    public void setGetCompletedAuditsByOtherResult(CompletedAuditsByOtherResult GetCompletedAuditsByOtherResult) {
        this.GetCompletedAuditsByOtherResult = GetCompletedAuditsByOtherResult;
    }

    @Override
    public String toString() {
        return "CompletedAuditsByOtherResponse(GetCompletedAuditsByOtherResult=" + this.getGetCompletedAuditsByOtherResult() + ")";
    }

    public CompletedAuditsByOtherResult getGetCompletedAuditsByOtherResult() {
        return this.GetCompletedAuditsByOtherResult;
    }
}
