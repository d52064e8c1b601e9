/*
 * Holds an array of login detail rows plus a status and code string, with accessors generated by
 * Lombok's @Data.
 */
package com.beltatix.auditapp.models.output.login;

import lombok.Data;

@Data
public class GetAllLoginDetailsResult {

    private Result[] result;
    private String status;
    private String code;

}
