/*
 * Holds one logout outcome as an output code and a description string.
 */
package com.beltatix.auditapp.models.output.logout;

import lombok.Data;

@Data
public class UserLogoutResult {

    private String OutputCode;
    private String OutputDescription;

}
