/*
 * Groups audit entries under one audit type: an audittype string, an AuditTypeId string and a list
 * of AuditName entries. CompletedAuditsByOtherResult keeps a list of these groups. equals,
 * hashCode and toString here cover all three fields, so the outer result's comparison reaches each
 * entry.
 */
package com.beltatix.auditapp.models.output.completedauditsbyother;

import java.util.ArrayList;

public class ResultList {

    private String audittype;
    /**
     * The list is stored and returned by reference with no copy, so changes made through
     * getAuditName alter this group's equality and hash. The list may be null until setAuditName
     * is called.
     */
    private ArrayList<AuditName> auditName;
    private String AuditTypeId;

    protected boolean canEqual(Object other) {
        return other instanceof ResultList;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ResultList)) return false;
        final ResultList other = (ResultList) o;
        if (!other.canEqual(this)) return false;
        final Object this$audittype = this.getAudittype();
        final Object other$audittype = other.getAudittype();
        if (this$audittype == null ? other$audittype != null : !this$audittype.equals(other$audittype))
            return false;
        final Object this$auditName = this.getAuditName();
        final Object other$auditName = other.getAuditName();
        // Two groups with the same entries in a different order are unequal, because ArrayList
        // equality is positional.
        if (this$auditName == null ? other$auditName != null : !this$auditName.equals(other$auditName))
            return false;
        final Object this$AuditTypeId = this.getAuditTypeId();
        final Object other$AuditTypeId = other.getAuditTypeId();
        if (this$AuditTypeId == null ? other$AuditTypeId != null : !this$AuditTypeId.equals(other$AuditTypeId))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A group with all fields null hashes to 102, then 6061, then 357642, each step being
        // result * 59 + 43.
        final int PRIME = 59;
        int result = 1;
        final Object $audittype = this.getAudittype();
        result = result * PRIME + ($audittype == null ? 43 : $audittype.hashCode());
        final Object $auditName = this.getAuditName();
        result = result * PRIME + ($auditName == null ? 43 : $auditName.hashCode());
        final Object $AuditTypeId = this.getAuditTypeId();
        result = result * PRIME + ($AuditTypeId == null ? 43 : $AuditTypeId.hashCode());
        return result;
    }

    public void setAuditName(ArrayList<AuditName> auditName) {
        this.auditName = auditName;
    }

    public void setAuditTypeId(String AuditTypeId) {
        this.AuditTypeId = AuditTypeId;
    }

    public void setAudittype(String audittype) {
        this.audittype = audittype;
    }

    @Override
    public String toString() {
        return "ResultList(audittype=" + this.getAudittype() + ", auditName=" + this.getAuditName() + ", AuditTypeId=" + this.getAuditTypeId() + ")";
    }

    public String getAudittype() {
        return this.audittype;
    }

    public ArrayList<AuditName> getAuditName() {
        return this.auditName;
    }

    public String getAuditTypeId() {
        return this.AuditTypeId;
    }
}
