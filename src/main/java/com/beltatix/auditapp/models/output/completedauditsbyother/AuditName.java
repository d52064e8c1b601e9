/*
 * Holds one audit entry with a date, a name and an audit id, all kept as plain strings with no
 * parsing or checking. ResultList in this package groups a list of these entries under an audit
 * type. The class is Serializable, so its three String fields are written whenever an instance is
 * serialized. Equality, hashing and toString cover all three fields in the order auditdate, name,
 * auditId.
 */
package com.beltatix.auditapp.models.output.completedauditsbyother;

import java.io.Serializable;

public class AuditName implements Serializable{

    /**
     * The date is stored as text, so equals compares it character by character. The same day
     * written in two formats makes two entries unequal.
     */
    private String auditdate;
    private String name;
    private String auditId;

    protected boolean canEqual(Object other) {
        return other instanceof AuditName;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AuditName)) return false;
        final AuditName other = (AuditName) o;
        if (!other.canEqual(this)) return false;
        final Object this$auditdate = this.getAuditdate();
        final Object other$auditdate = other.getAuditdate();
        if (this$auditdate == null ? other$auditdate != null : !this$auditdate.equals(other$auditdate))
            return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$auditId = this.getAuditId();
        final Object other$auditId = other.getAuditId();
        if (this$auditId == null ? other$auditId != null : !this$auditId.equals(other$auditId)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // An entry with only auditId set hashes as 1 * 59 + 43 = 102, then 102 * 59 + 43 = 6061,
        // then 6061 * 59 plus the id's hash.
        final int PRIME = 59;
        int result = 1;
        final Object $auditdate = this.getAuditdate();
        result = result * PRIME + ($auditdate == null ? 43 : $auditdate.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $auditId = this.getAuditId();
        result = result * PRIME + ($auditId == null ? 43 : $auditId.hashCode());
        return result;
    }

    public void setAuditId(String auditId) {
        this.auditId = auditId;
    }

    public void setAuditdate(String auditdate) {
        this.auditdate = auditdate;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "AuditName(auditdate=" + this.getAuditdate() + ", name=" + this.getName() + ", auditId=" + this.getAuditId() + ")";
    }

    public String getAuditdate() {
        return this.auditdate;
    }

    public String getName() {
        return this.name;
    }

    public String getAuditId() {
        return this.auditId;
    }
}
