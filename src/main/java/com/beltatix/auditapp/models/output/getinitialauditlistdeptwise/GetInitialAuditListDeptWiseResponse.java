/*
 * Wraps a single GetInitialAuditListDeptWiseResult field, with accessors generated by Lombok.
 */
package com.beltatix.auditapp.models.output.getinitialauditlistdeptwise;

import lombok.Data;

@Data
public class GetInitialAuditListDeptWiseResponse {
    private GetInitialAuditListDeptWiseResult GetInitialAuditListDeptWiseResult;
}
