package com.beltatix.auditapp.models.output.getauditscount;

import lombok.Data;

/**
 * Wrapper holding one count result; the field name is kept exactly as written.
 */
@Data
public class GetAuditsCountResponse {
    private GetAuditsCountResult GetAuditsCountResult;
}
