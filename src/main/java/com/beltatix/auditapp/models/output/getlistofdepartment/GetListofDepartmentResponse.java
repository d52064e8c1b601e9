/*
 * Wraps one department-list result; Lombok @Data generates its getter and setter.
 */
package com.beltatix.auditapp.models.output.getlistofdepartment;

import lombok.Data;

@Data
public class GetListofDepartmentResponse {

    private GetDepartmentListResult getDepartmentListResult;
}
