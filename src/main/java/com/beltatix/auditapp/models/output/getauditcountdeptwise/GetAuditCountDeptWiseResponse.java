/*
 * Wraps one GetAuditCountDeptWiseResult, and Lombok @Data generates its accessors, equals and
 * toString.
 */
package com.beltatix.auditapp.models.output.getauditcountdeptwise;

import lombok.Data;
import lombok.Getter;

@Data
public class GetAuditCountDeptWiseResponse {

    @Getter
    private GetAuditCountDeptWiseResult GetAuditCountDeptWiseResult;

}
