/*
 * Top-level holder for one GetUsersListUnderDepartmentResult, reached through Lombok-generated
 * getter and setter.
 */
package com.beltatix.auditapp.models.output.getuserslistunderdepartment;

import lombok.Data;

@Data
public class GetUsersListUnderDepartmentResponse {
    private GetUsersListUnderDepartmentResult GetUsersListUnderDepartmentResult;
}
