/*
 * Holds one item of completed-audit display data: a header string, an integer itemType, and the
 * audit date, name, audit id and audit type id. The last four share names with fields of AuditName
 * and ResultList in this package, but nothing here copies values across, so whatever fills this
 * object must call the setters. Like the other holders it offers setters, getters, and equals,
 * hashCode and toString over all six fields.
 */
package com.beltatix.auditapp.models.output.completedauditsbyother;

public class CompletedAuditDisplayData {
    private String header;
    /**
     * itemType is a primitive int, so it defaults to 0 when never set and is compared with != in
     * equals.
     */
    private int itemType;
    private String auditdate;
    private String name;
    private String auditId;
    private String AuditTypeId;

    protected boolean canEqual(Object other) {
        return other instanceof CompletedAuditDisplayData;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof CompletedAuditDisplayData)) return false;
        final CompletedAuditDisplayData other = (CompletedAuditDisplayData) o;
        if (!other.canEqual(this)) return false;
        final Object this$header = this.getHeader();
        final Object other$header = other.getHeader();
        if (this$header == null ? other$header != null : !this$header.equals(other$header)) return false;
        // Because itemType is checked right after header, two objects with equal headers but
        // different item types are rejected before any audit string is read.
        if (this.getItemType() != other.getItemType()) return false;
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
        final Object this$AuditTypeId = this.getAuditTypeId();
        final Object other$AuditTypeId = other.getAuditTypeId();
        if (this$AuditTypeId == null ? other$AuditTypeId != null : !this$AuditTypeId.equals(other$AuditTypeId))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $header = this.getHeader();
        result = result * PRIME + ($header == null ? 43 : $header.hashCode());
        // The int is added as is, with no null substitute. For example, header null and itemType 2
        // give 1 * 59 + 43 = 102, then 102 * 59 + 2 = 6020.
        result = result * PRIME + this.getItemType();
        final Object $auditdate = this.getAuditdate();
        result = result * PRIME + ($auditdate == null ? 43 : $auditdate.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $auditId = this.getAuditId();
        result = result * PRIME + ($auditId == null ? 43 : $auditId.hashCode());
        final Object $AuditTypeId = this.getAuditTypeId();
        result = result * PRIME + ($AuditTypeId == null ? 43 : $AuditTypeId.hashCode());
        return result;
    }

    /**
     * Setters do no checks, so any string field may stay null. equals and hashCode handle null
     * through a null-safe comparison and the 43 substitute.
     */
    public void setAuditId(String auditId) {
        this.auditId = auditId;
    }

    public void setAuditTypeId(String AuditTypeId) {
        this.AuditTypeId = AuditTypeId;
    }

    public void setAuditdate(String auditdate) {
        this.auditdate = auditdate;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Output names each field exactly as declared, including the capitalised AuditTypeId, and
        // null strings appear as the word null.
        return "CompletedAuditDisplayData(header=" + this.getHeader() + ", itemType=" + this.getItemType() + ", auditdate=" + this.getAuditdate() + ", name=" + this.getName() + ", auditId=" + this.getAuditId() + ", AuditTypeId=" + this.getAuditTypeId() + ")";
    }

    public String getHeader() {
        return this.header;
    }

    public int getItemType() {
        return this.itemType;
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

    public String getAuditTypeId() {
        return this.AuditTypeId;
    }
}
