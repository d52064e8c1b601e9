/*
 * Holds one employee's name, number, role and a selection flag.
 */
package com.beltatix.auditapp.models.output.getuserslistunderdepartment;

import java.io.Serializable;

import lombok.Data;

@Data
public class Userlst implements Serializable {

    private String empName;
    private String empNo;
    private String roleName;
    /**
     * For a boolean named with an is prefix, Lombok generates isSelected() and setSelected().
     */
    private boolean isSelected;


}
