/*
 * Holds the reply of a user-list call. The outer response wraps one GetUserListResult, whose
 * resultList holds Result entries, each describing a user by RoleName, EMP_NAME, EmpId, RoleId and
 * a selection flag. Setters store values and lists by reference without checks, and getters hand
 * them back. equals, hashCode and toString descend the whole tree, so equality depends on every
 * field, on the order of resultList and on each entry's isSelected. The nested classes are inner,
 * so creating one needs an enclosing instance, e.g. response.new Result().
 */
package com.beltatix.auditapp.models.output;

import java.util.List;

public class GetUserListResponse {
    /**
     * The field is named GetListofUsersResult although its type is GetUserListResult, and the
     * getter and setter follow the field name. It is null until set.
     */
    private GetUserListResult GetListofUsersResult;

    /**
     * equals calls this on the other object, so a subclass that overrides it to refuse this type
     * makes equality fail in both directions.
     */
    protected boolean canEqual(Object other) {
        return other instanceof GetUserListResponse;
    }

    /**
     * Both results null counts as equal. Exactly one null, or two results that differ, falls
     * through to false.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof GetUserListResponse)) {
            return false;
        } else {
            GetUserListResponse other = (GetUserListResponse)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$GetListofUsersResult = this.getGetListofUsersResult();
                Object other$GetListofUsersResult = other.getGetListofUsersResult();
                if (this$GetListofUsersResult == null) {
                    if (other$GetListofUsersResult == null) {
                        return true;
                    }
                } else if (this$GetListofUsersResult.equals(other$GetListofUsersResult)) {
                    return true;
                }

                return false;
            }
        }
    }

    /**
     * With no result set the hash is 1*59+43 = 102.
     */
    public int hashCode() {
        int result = 1;
        Object $GetListofUsersResult = this.getGetListofUsersResult();
        result = result * 59 + ($GetListofUsersResult == null ? 43 : $GetListofUsersResult.hashCode());
        return result;
    }

    /**
     * Replaces the held result by reference; no copy is taken.
     */
    public void setGetListofUsersResult(GetUserListResult GetListofUsersResult) {
        this.GetListofUsersResult = GetListofUsersResult;
    }

    public String toString() {
        return "GetUserListResponse(GetListofUsersResult=" + this.getGetListofUsersResult() + ")";
    }

    public GetUserListResult getGetListofUsersResult() {
        return this.GetListofUsersResult;
    }

    /**
     * One user row. equals compares RoleName, EMP_NAME, EmpId and RoleId in a null-safe way, then
     * the selection flag.
     */
    public class Result {



        private String RoleName;
        private String EMP_NAME;
        private String EmpId;
        private String RoleId;

        /**
         * The flag is part of equals and hashCode. A Result held as a HashMap key or in a HashSet
         * can't be found again after this call until the flag is set back.
         */
        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        /**
         * Declared after its setter, which Java allows because field order in the class body
         * doesn't affect methods. The false initializer runs each time a Result is built.
         */
        private boolean isSelected = false;


        protected boolean canEqual(Object other) {
            return other instanceof GetUserListResponse.Result;
        }

        /**
         * Returns false at the first field that differs, in the order RoleName, EMP_NAME, EmpId,
         * RoleId. Two rows with the same data but different selection are unequal.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof GetUserListResponse.Result)) {
                return false;
            } else {
                Result other = (Result)o;
                if (!other.canEqual(this)) {
                    return false;
                } else {
                    Object this$RoleName = this.getRoleName();
                    Object other$RoleName = other.getRoleName();
                    if (this$RoleName == null) {
                        if (other$RoleName != null) {
                            return false;
                        }
                    } else if (!this$RoleName.equals(other$RoleName)) {
                        return false;
                    }

                    Object this$EMP_NAME = this.getEMP_NAME();
                    Object other$EMP_NAME = other.getEMP_NAME();
                    if (this$EMP_NAME == null) {
                        if (other$EMP_NAME != null) {
                            return false;
                        }
                    } else if (!this$EMP_NAME.equals(other$EMP_NAME)) {
                        return false;
                    }

                    Object this$EmpId = this.getEmpId();
                    Object other$EmpId = other.getEmpId();
                    if (this$EmpId == null) {
                        if (other$EmpId != null) {
                            return false;
                        }
                    } else if (!this$EmpId.equals(other$EmpId)) {
                        return false;
                    }

                    Object this$RoleId = this.getRoleId();
                    Object other$RoleId = other.getRoleId();
                    if (this$RoleId == null) {
                        if (other$RoleId != null) {
                            return false;
                        }
                    } else if (!this$RoleId.equals(other$RoleId)) {
                        return false;
                    }

                    return this.isSelected() == other.isSelected();
                }
            }
        }

        /**
         * A fresh Result with all four strings null and unselected hashes to
         * ((((1*59+43)*59+43)*59+43)*59+43)*59+97 = 1,244,954,436. Selecting it swaps 97 for 79,
         * giving 1,244,954,418.
         */
        public int hashCode() {
            int result = 1;
            Object $RoleName = this.getRoleName();
            result = result * 59 + ($RoleName == null ? 43 : $RoleName.hashCode());
            Object $EMP_NAME = this.getEMP_NAME();
            result = result * 59 + ($EMP_NAME == null ? 43 : $EMP_NAME.hashCode());
            Object $EmpId = this.getEmpId();
            result = result * 59 + ($EmpId == null ? 43 : $EmpId.hashCode());
            Object $RoleId = this.getRoleId();
            result = result * 59 + ($RoleId == null ? 43 : $RoleId.hashCode());
            result = result * 59 + (this.isSelected() ? 79 : 97);
            return result;
        }

        public void setEMP_NAME(String EMP_NAME) {
            this.EMP_NAME = EMP_NAME;
        }

        public void setEmpId(String EmpId) {
            this.EmpId = EmpId;
        }

        public void setRoleId(String RoleId) {
            this.RoleId = RoleId;
        }

        public void setRoleName(String RoleName) {
            this.RoleName = RoleName;
        }

        /**
         * Prints every field as stored, including EMP_NAME and EmpId, so logging a Result writes
         * those values out.
         */
        public String toString() {
            return "GetUserListResponse.Result(RoleName=" + this.getRoleName() + ", EMP_NAME=" + this.getEMP_NAME() + ", EmpId=" + this.getEmpId() + ", RoleId=" + this.getRoleId() + ", isSelected=" + this.isSelected() + ")";
        }

        public String getRoleName() {
            return this.RoleName;
        }

        public String getEMP_NAME() {
            return this.EMP_NAME;
        }

        public String getEmpId() {
            return this.EmpId;
        }

        public String getRoleId() {
            return this.RoleId;
        }

        public boolean isSelected() {
            return this.isSelected;
        }
    }

    /**
     * Status wrapper with the same five fields and the same equals and hashCode logic as the
     * template-list result, but it holds user Result entries.
     */
    public class GetUserListResult {
        private String MethodName;
        private String status;
        private String Message;
        /**
         * Null until setResultList. A null list and an empty list are unequal and hash differently
         * (43 against 1).
         */
        private List<Result> resultList = null;
        private String code;

        protected boolean canEqual(Object other) {
            return other instanceof GetUserListResponse.GetUserListResult;
        }

        /**
         * resultList is compared with List.equals, element by element in order. Reordering the
         * users, or selecting one of them, makes two results unequal.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof GetUserListResponse.GetUserListResult)) {
                return false;
            } else {
                GetUserListResult other = (GetUserListResult)o;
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

        /**
         * With all fields null the hash is 1,244,954,382. A non-null resultList adds its
         * List.hashCode, which already folds in each Result's selection flag.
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

        public void setCode(String code) {
            this.code = code;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public void setMethodName(String MethodName) {
            this.MethodName = MethodName;
        }

        /**
         * Keeps the given list itself, so a caller that later modifies it changes this object's
         * equality and hash.
         */
        public void setResultList(List<Result> resultList) {
            this.resultList = resultList;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * The resultList part uses the list's toString, which prints every Result with its
         * selection flag.
         */
        public String toString() {
            return "GetUserListResponse.GetUserListResult(MethodName=" + this.getMethodName() + ", status=" + this.getStatus() + ", Message=" + this.getMessage() + ", resultList=" + this.getResultList() + ", code=" + this.getCode() + ")";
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
