/*
 * Wraps one GetInitialAuditsCountResult field, with Lombok-generated accessors and equality.
 */
package com.beltatix.auditapp.models.output.getinitialauditscount;

import lombok.Data;

@Data
public class GetInitialAuditsCountResponse {
    private GetInitialAuditsCountResult GetInitialAuditsCountResult;
}
