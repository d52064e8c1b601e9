/*
 * Wraps one GetAuditListResult as its only field, with accessors generated by Lombok.
 */
package com.beltatix.auditapp.models.output.getauditlist;

import lombok.Data;
import lombok.Getter;

@Data
public
class GetAuditListResponse {

    @Getter
    private GetAuditListResult GetAuditListResult;
}
