/*
 * Holds one envelope of status fields plus a list of audit type and id pairs; Lombok generates
 * getters and setters for every field.
 */
package com.beltatix.auditapp.models.output;

import java.util.List;

import lombok.Data;

@Data
public class GetAuditTypesResponse {

    @Data
    public class GetAuditTypesResult{
        private String MethodName;
        private String status;
        private String Message;
        private String code;
        private List<ResultList> resultList;
    }

    @Data
    public class ResultList{
        private String AuditType;
        private String Id;
    }

    /**
     * Lombok derives getGetAuditTypesResult and setGetAuditTypesResult from this capitalised field
     * name.
     */
    private GetAuditTypesResult GetAuditTypesResult;

}
