/*
 * Holds an array of UserLogoutResult entries, with accessors generated by Lombok's @Data.
 */
package com.beltatix.auditapp.models.output.logout;

import lombok.Data;

@Data
public class UserLogoutResponse {

    private UserLogoutResult[] UserLogoutResult;

}
