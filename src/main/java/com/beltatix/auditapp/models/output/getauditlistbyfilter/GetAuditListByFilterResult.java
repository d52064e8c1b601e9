/*
 * Filtered audit-list result carrying status, code, message and method name, plus audit groups per
 * type.
 */
package com.beltatix.auditapp.models.output.getauditlistbyfilter;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class GetAuditListByFilterResult {
    private String MethodName;
    private String status;
    private String Message;
    private ResultList[] resultList;
    private String code;
}
