package com.beltatix.auditapp.models.output.getcompletedauditscount;

import lombok.Data;

/**
 * Wrapper holding one count result.
 */
@Data
public class GetCompletedAuditsCountResponse {

    private GetCompletedAuditsCountResult GetCompletedAuditsCountResult;
}
