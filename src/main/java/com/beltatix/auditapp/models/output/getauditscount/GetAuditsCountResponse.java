package com.beltatix.auditapp.models.output.getauditscount;

import lombok.Data;

/**
 * Wrapper holding one count result.
 */
@Data
public class GetAuditsCountResponse {
    private GetAuditsCountResult GetAuditsCountResult;
}
