package com.beltatix.auditapp.models.output.getauditlistbyfilter;

import lombok.Data;

/**
 * Wrapper holding a single result object; the field name matches its type name.
 */
@Data
public class GetAuditListByFilterResponse {
    private GetAuditListByFilterResult GetAuditListByFilterResult;
}
