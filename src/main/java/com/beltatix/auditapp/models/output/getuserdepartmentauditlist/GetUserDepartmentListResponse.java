/*
 * Top-level holder for one GetuserDepartmentAuditListResult, reached through Lombok-generated
 * getter and setter.
 */
package com.beltatix.auditapp.models.output.getuserdepartmentauditlist;

import lombok.Data;

@Data
public class GetUserDepartmentListResponse {

    private GetuserDepartmentAuditListResult GetuserDepartmentAuditListResult;
}
