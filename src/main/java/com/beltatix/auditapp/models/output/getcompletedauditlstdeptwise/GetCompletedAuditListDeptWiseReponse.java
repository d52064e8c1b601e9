package com.beltatix.auditapp.models.output.getcompletedauditlstdeptwise;

import lombok.Data;

/**
 * Wrapper holding one result; the field name starting with a capital letter is kept as it stands.
 */
@Data
public class GetCompletedAuditListDeptWiseReponse {

    private GetCompletedAuditListDeptWiseResult GetCompletedAuditListDeptWiseResult;
}
