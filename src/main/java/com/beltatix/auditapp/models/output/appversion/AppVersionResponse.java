/*
 * Lombok's @Data generates the accessors: GetApplicationVersionResult carries code and status
 * around a Result holding CurrentVersion and CurrentVersionName.
 */
package com.beltatix.auditapp.models.output.appversion;

import lombok.Data;

@Data
public class AppVersionResponse {

    private GetApplicationVersionResult GetApplicationVersionResult;

    @Data
    public class GetApplicationVersionResult {
        private String code;
        private String status;
        private Result Result;
    }

    @Data
    public class Result {
        private String CurrentVersion;
        private String CurrentVersionName;
    }
}
