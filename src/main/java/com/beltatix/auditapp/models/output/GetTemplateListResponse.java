/*
 * Holds the reply of a template-list call as a tree of mutable objects. The outer response carries
 * one GetTemplateListResult, whose resultList holds Result entries, and each Result has an
 * audittype and a list of Template entries. Setters store values as given and getters return them
 * unchanged, with no checks or copies, so lists stay shared with whoever passed them in. equals,
 * hashCode and toString descend the whole tree, so two responses are equal only when every nested
 * field, the list order and each Template's selection flag match. The nested classes are inner
 * (non-static), so each instance needs an enclosing response, as in response.new Template().
 */
package com.beltatix.auditapp.models.output;

import java.util.List;

public class GetTemplateListResponse {
    /**
     * The response's only state. It is null until setGetTemplateListResult is called, and equals,
     * hashCode and toString all handle the null case.
     */
    private GetTemplateListResult GetTemplateListResult;

    /**
     * equals asks the other object's canEqual before comparing fields. A subclass that overrides
     * this to refuse this type therefore makes equality fail in both directions, which keeps
     * equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof GetTemplateListResponse;
    }

    /**
     * Two responses are equal when both results are null or when the results match by
     * GetTemplateListResult.equals. The null check comes first, so equals is never called on a
     * null result.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof GetTemplateListResponse)) {
            return false;
        } else {
            GetTemplateListResponse other = (GetTemplateListResponse)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$GetTemplateListResult = this.getGetTemplateListResult();
                Object other$GetTemplateListResult = other.getGetTemplateListResult();
                if (this$GetTemplateListResult == null) {
                    if (other$GetTemplateListResult == null) {
                        return true;
                    }
                } else if (this$GetTemplateListResult.equals(other$GetTemplateListResult)) {
                    return true;
                }

                return false;
            }
        }
    }

    /**
     * Uses the same single field as equals, so equal responses hash alike. With no result set the
     * hash is 1*59+43 = 102.
     */
    public int hashCode() {
        int result = 1;
        Object $GetTemplateListResult = this.getGetTemplateListResult();
        result = result * 59 + ($GetTemplateListResult == null ? 43 : $GetTemplateListResult.hashCode());
        return result;
    }

    /**
     * Stores the reference itself, so later changes to the passed object show through this
     * response and change its hash.
     */
    public void setGetTemplateListResult(GetTemplateListResult GetTemplateListResult) {
        this.GetTemplateListResult = GetTemplateListResult;
    }

    public String toString() {
        return "GetTemplateListResponse(GetTemplateListResult=" + this.getGetTemplateListResult() + ")";
    }

    public GetTemplateListResult getGetTemplateListResult() {
        return this.GetTemplateListResult;
    }

    /**
     * One selectable template entry. Equality covers its name, its id and the selection flag, so
     * flipping the flag makes it unequal to a copy taken before the change.
     */
    public class Template {
        private String templatename;

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * Starts false and, being private, changes only through setSelected. It takes part in
         * equals, hashCode and toString.
         */
        private boolean isSelected = false;

        private String templateId;



        protected boolean canEqual(Object other) {
            return other instanceof GetTemplateListResponse.Template;
        }

        /**
         * Compares templatename, then templateId, each in a null-safe way, and returns false at
         * the first difference. isSelected is compared last.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof GetTemplateListResponse.Template)) {
                return false;
            } else {
                Template other = (Template)o;
                if (!other.canEqual(this)) {
                    return false;
                } else {
                    Object this$templatename = this.getTemplatename();
                    Object other$templatename = other.getTemplatename();
                    if (this$templatename == null) {
                        if (other$templatename != null) {
                            return false;
                        }
                    } else if (!this$templatename.equals(other$templatename)) {
                        return false;
                    }

                    Object this$templateId = this.getTemplateId();
                    Object other$templateId = other.getTemplateId();
                    if (this$templateId == null) {
                        if (other$templateId != null) {
                            return false;
                        }
                    } else if (!this$templateId.equals(other$templateId)) {
                        return false;
                    }

                    return this.isSelected() == other.isSelected();
                }
            }
        }

        /**
         * Hash seeded with 1 and multiplied by 59 per field, with 43 for a null field and 79 or 97
         * for selected or unselected. All nulls and unselected gives ((1*59+43)*59+43)*59+97 =
         * 357,696. A Template changed with setSelected while it sits in a HashSet or HashMap key
         * will no longer be found under its old bucket.
         */
        public int hashCode() {
            int result = 1;
            Object $templatename = this.getTemplatename();
            result = result * 59 + ($templatename == null ? 43 : $templatename.hashCode());
            Object $templateId = this.getTemplateId();
            result = result * 59 + ($templateId == null ? 43 : $templateId.hashCode());
            result = result * 59 + (this.isSelected() ? 79 : 97);
            return result;
        }

        public void setTemplateId(String templateId) {
            this.templateId = templateId;
        }

        public void setTemplatename(String templatename) {
            this.templatename = templatename;
        }

        /**
         * A fresh object prints as GetTemplateListResponse.Template(templatename=null,
         * templateId=null, isSelected=false).
         */
        public String toString() {
            return "GetTemplateListResponse.Template(templatename=" + this.getTemplatename() + ", templateId=" + this.getTemplateId() + ", isSelected=" + this.isSelected() + ")";
        }

        public String getTemplateId() {
            return this.templateId;
        }

        public String getTemplatename() {
            return this.templatename;
        }
    }

    /**
     * Groups the templates under one audittype. Its templatename field holds a list of Template
     * objects, not a single name.
     */
    public class Result {
        private String audittype;
        /**
         * Null until set. equals and hashCode treat a null list as different from an empty one: an
         * empty List hashes to 1, while null contributes 43.
         */
        private List<Template> templatename = null;

        protected boolean canEqual(Object other) {
            return other instanceof GetTemplateListResponse.Result;
        }

        /**
         * Compares the template lists with List.equals, which walks both lists in order and calls
         * Template.equals on each pair. The same templates in another order, or with a different
         * selection, make the Results unequal. audittype is compared only after the lists match.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof GetTemplateListResponse.Result)) {
                return false;
            } else {
                Result other = (Result)o;
                if (!other.canEqual(this)) {
                    return false;
                } else {
                    Object this$templatename = this.getTemplatename();
                    Object other$templatename = other.getTemplatename();
                    if (this$templatename == null) {
                        if (other$templatename != null) {
                            return false;
                        }
                    } else if (!this$templatename.equals(other$templatename)) {
                        return false;
                    }

                    Object this$audittype = this.getAudittype();
                    Object other$audittype = other.getAudittype();
                    if (this$audittype == null) {
                        if (other$audittype != null) {
                            return false;
                        }
                    } else if (!this$audittype.equals(other$audittype)) {
                        return false;
                    }

                    return true;
                }
            }
        }

        /**
         * The list hash includes each Template's hash, so selecting a template also changes the
         * Result's hash. With both fields null the hash is (1*59+43)*59+43 = 6061.
         */
        public int hashCode() {
            int result = 1;
            Object $templatename = this.getTemplatename();
            result = result * 59 + ($templatename == null ? 43 : $templatename.hashCode());
            Object $audittype = this.getAudittype();
            result = result * 59 + ($audittype == null ? 43 : $audittype.hashCode());
            return result;
        }

        public void setAudittype(String audittype) {
            this.audittype = audittype;
        }

        /**
         * Keeps the caller's list itself, so adding to or removing from it afterwards changes this
         * Result.
         */
        public void setTemplatename(List<Template> templatename) {
            this.templatename = templatename;
        }

        public String toString() {
            return "GetTemplateListResponse.Result(templatename=" + this.getTemplatename() + ", audittype=" + this.getAudittype() + ")";
        }

        public List<Template> getTemplatename() {
            return this.templatename;
        }

        public String getAudittype() {
            return this.audittype;
        }
    }

    /**
     * Status wrapper around the result list. MethodName, status, Message and code are only stored,
     * compared and printed here, never parsed.
     */
    public class GetTemplateListResult {
        private String MethodName;

        protected boolean canEqual(Object other) {
            return other instanceof GetTemplateListResponse.GetTemplateListResult;
        }

        private String status;
        private String Message;
        private List<Result> resultList = null;
        private String code;

        /**
         * Checks MethodName, status, Message, resultList and code in that order using the same
         * null-safe pattern, and returns false at the first mismatch. The resultList comparison
         * recurses through every Result and Template.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof GetTemplateListResponse.GetTemplateListResult)) {
                return false;
            } else {
                GetTemplateListResult other = (GetTemplateListResult)o;
                if (!other.canEqual(this)) {
                    return false;
                } else {
                    Object this$MethodName = this.getMethodName();
                    Object other$MethodName = other.getMethodName();
                    if (this$MethodName == null) {
                        if (other$MethodName != null) {
                            return false;
                        }
                    } else if (!this$MethodName.equals(other$MethodName)) {
                        return false;
                    }

                    Object this$status = this.getStatus();
                    Object other$status = other.getStatus();
                    if (this$status == null) {
                        if (other$status != null) {
                            return false;
                        }
                    } else if (!this$status.equals(other$status)) {
                        return false;
                    }

                    Object this$Message = this.getMessage();
                    Object other$Message = other.getMessage();
                    if (this$Message == null) {
                        if (other$Message != null) {
                            return false;
                        }
                    } else if (!this$Message.equals(other$Message)) {
                        return false;
                    }

                    Object this$resultList = this.getResultList();
                    Object other$resultList = other.getResultList();
                    if (this$resultList == null) {
                        if (other$resultList != null) {
                            return false;
                        }
                    } else if (!this$resultList.equals(other$resultList)) {
                        return false;
                    }

                    Object this$code = this.getCode();
                    Object other$code = other.getCode();
                    if (this$code == null) {
                        if (other$code != null) {
                            return false;
                        }
                    } else if (!this$code.equals(other$code)) {
                        return false;
                    }

                    return true;
                }
            }
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * With all five fields null the hash is ((((1*59+43)*59+43)*59+43)*59+43)*59+43 =
         * 1,244,954,382. Larger string or list hashes overflow int and wrap silently.
         */
        public int hashCode() {
            int result = 1;
            Object $MethodName = this.getMethodName();
            result = result * 59 + ($MethodName == null ? 43 : $MethodName.hashCode());
            Object $status = this.getStatus();
            result = result * 59 + ($status == null ? 43 : $status.hashCode());
            Object $Message = this.getMessage();
            result = result * 59 + ($Message == null ? 43 : $Message.hashCode());
            Object $resultList = this.getResultList();
            result = result * 59 + ($resultList == null ? 43 : $resultList.hashCode());
            Object $code = this.getCode();
            result = result * 59 + ($code == null ? 43 : $code.hashCode());
            return result;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public void setMethodName(String MethodName) {
            this.MethodName = MethodName;
        }

        /**
         * Stored by reference, not copied.
         */
        public void setResultList(List<Result> resultList) {
            this.resultList = resultList;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Prints the list through its own toString, so the output contains every Result and
         * Template.
         */
        public String toString() {
            return "GetTemplateListResponse.GetTemplateListResult(MethodName=" + this.getMethodName() + ", status=" + this.getStatus() + ", Message=" + this.getMessage() + ", resultList=" + this.getResultList() + ", code=" + this.getCode() + ")";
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

        public List<Result> getResultList() {
            return this.resultList;
        }

        public String getCode() {
            return this.code;
        }
    }
}
