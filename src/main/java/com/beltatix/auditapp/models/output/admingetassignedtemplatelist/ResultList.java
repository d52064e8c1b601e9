/*
 * Describes one row of the assigned-template list: a template's id and name, an employee's id and
 * name, and two flags, IsAssigned and IsStarted. It is a mutable holder whose setters and getters
 * map one to one onto the six fields. equals, hashCode and toString cover all six.
 * GetListofAssignedUsersResult in this package keeps a list of these rows, so its equality and
 * hashing depend on them.
 */
package com.beltatix.auditapp.models.output.admingetassignedtemplatelist;

public class ResultList {

    private String TemplateName;
    /**
     * The flags are primitive booleans, so an unset flag reads as false and cannot be told apart
     * from an explicit false.
     */
    private boolean IsAssigned;
    private String EmpId;
    private String EmpName;
    private boolean IsStarted;
    private String TemplateId;

    protected boolean canEqual(Object other) {
        return other instanceof ResultList;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ResultList)) return false;
        final ResultList other = (ResultList) o;
        if (!other.canEqual(this)) return false;
        final Object this$TemplateName = this.getTemplateName();
        final Object other$TemplateName = other.getTemplateName();
        if (this$TemplateName == null ? other$TemplateName != null : !this$TemplateName.equals(other$TemplateName))
            return false;
        // Flags are compared with != directly, since primitives have no null case. The string
        // fields use a null-safe check that treats two nulls as equal.
        if (this.isIsAssigned() != other.isIsAssigned()) return false;
        final Object this$EmpId = this.getEmpId();
        final Object other$EmpId = other.getEmpId();
        if (this$EmpId == null ? other$EmpId != null : !this$EmpId.equals(other$EmpId)) return false;
        final Object this$EmpName = this.getEmpName();
        final Object other$EmpName = other.getEmpName();
        if (this$EmpName == null ? other$EmpName != null : !this$EmpName.equals(other$EmpName)) return false;
        if (this.isIsStarted() != other.isIsStarted()) return false;
        final Object this$TemplateId = this.getTemplateId();
        final Object other$TemplateId = other.getTemplateId();
        if (this$TemplateId == null ? other$TemplateId != null : !this$TemplateId.equals(other$TemplateId))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $TemplateName = this.getTemplateName();
        result = result * PRIME + ($TemplateName == null ? 43 : $TemplateName.hashCode());
        // Booleans add 79 for true and 97 for false. For example, with TemplateName null and
        // IsAssigned true the running value is 1 * 59 + 43 = 102, then 102 * 59 + 79 = 6097.
        result = result * PRIME + (this.isIsAssigned() ? 79 : 97);
        final Object $EmpId = this.getEmpId();
        result = result * PRIME + ($EmpId == null ? 43 : $EmpId.hashCode());
        final Object $EmpName = this.getEmpName();
        result = result * PRIME + ($EmpName == null ? 43 : $EmpName.hashCode());
        result = result * PRIME + (this.isIsStarted() ? 79 : 97);
        final Object $TemplateId = this.getTemplateId();
        result = result * PRIME + ($TemplateId == null ? 43 : $TemplateId.hashCode());
        return result;
    }

    /**
     * Setters do no checks, so ids and names may be null or empty and still compare and hash
     * normally.
     */
    public void setEmpId(String EmpId) {
        this.EmpId = EmpId;
    }

    public void setEmpName(String EmpName) {
        this.EmpName = EmpName;
    }

    public void setIsAssigned(boolean IsAssigned) {
        this.IsAssigned = IsAssigned;
    }

    public void setIsStarted(boolean IsStarted) {
        this.IsStarted = IsStarted;
    }

    public void setTemplateId(String TemplateId) {
        this.TemplateId = TemplateId;
    }

    public void setTemplateName(String TemplateName) {
        this.TemplateName = TemplateName;
    }

    @Override
    public String toString() {
        // Prints the flags as true or false, and null string fields as the word null.
        return "ResultList(TemplateName=" + this.getTemplateName() + ", IsAssigned=" + this.isIsAssigned() + ", EmpId=" + this.getEmpId() + ", EmpName=" + this.getEmpName() + ", IsStarted=" + this.isIsStarted() + ", TemplateId=" + this.getTemplateId() + ")";
    }

    public String getTemplateName() {
        return this.TemplateName;
    }

    public boolean isIsAssigned() {
        return this.IsAssigned;
    }

    public String getEmpId() {
        return this.EmpId;
    }

    public String getEmpName() {
        return this.EmpName;
    }

    public boolean isIsStarted() {
        return this.IsStarted;
    }

    public String getTemplateId() {
        return this.TemplateId;
    }
}
