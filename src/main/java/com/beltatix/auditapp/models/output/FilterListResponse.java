/*
 * Holds one filter result envelope with status fields and a list that groups AuditName entries
 * under each audit type string; Lombok generates getters and setters for every field.
 */
package com.beltatix.auditapp.models.output;

import com.beltatix.auditapp.models.output.getauditlist.AuditName;

import java.util.List;

import lombok.Data;

@Data
public class FilterListResponse {

    /**
     * This class is not static, so creating an instance needs an enclosing FilterListResponse.
     */
    @Data
    public class Result{
        private String audittype;
        private List<AuditName> auditName;
    }

    @Data
    public class ReportsFilterResult{
        private String MethodName;
        private String status;
        private String Message;
        private List<Result> resultList;
        private String code;
    }

    /**
     * Lombok derives getGetReportsFilterResult and setGetReportsFilterResult from this field name.
     */
    private ReportsFilterResult GetReportsFilterResult;

}
