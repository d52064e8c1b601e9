/*
 * Wraps a single GetAllLoginDetailsResult, with getter, setter, equals and toString generated by
 * Lombok's @Data.
 */
package com.beltatix.auditapp.models.output.login;

import lombok.Data;

@Data
public class LoginResponse {

    private GetAllLoginDetailsResult GetAllLoginDetailsResult;

}
