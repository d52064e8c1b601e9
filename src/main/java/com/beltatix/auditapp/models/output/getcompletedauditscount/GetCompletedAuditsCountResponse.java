package com.beltatix.auditapp.models.output.getcompletedauditscount;

import lombok.Data;

/**
 * Wrapper holding one count result; the capitalised field name is kept unchanged.
 */
@Data
public class GetCompletedAuditsCountResponse {

    private GetCompletedAuditsCountResult GetCompletedAuditsCountResult;
}
