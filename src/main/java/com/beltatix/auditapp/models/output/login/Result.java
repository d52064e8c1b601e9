/*
 * Holds one login row of employee, role and device identifiers, all stored as strings, with
 * accessors generated by Lombok.
 */
package com.beltatix.auditapp.models.output.login;

import lombok.Data;

@Data
public class Result {

    private String RoleName;
    private String DeviceInfoID;
    private String DeviceID;
    private String EmpId;
    private String UniqueDeviceInfoID;
    private String EmpName;
    private String RoleId;

}
