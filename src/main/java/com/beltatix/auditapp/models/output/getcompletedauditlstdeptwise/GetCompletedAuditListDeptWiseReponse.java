/*
 * Outer envelope nesting the result object; Lombok @Data generates its getter, setter, equals and
 * toString.
 */
package com.beltatix.auditapp.models.output.getcompletedauditlstdeptwise;

import lombok.Data;

/**
 * Wrapper holding one result.
 */
@Data
public class GetCompletedAuditListDeptWiseReponse {

    private GetCompletedAuditListDeptWiseResult GetCompletedAuditListDeptWiseResult;
}
