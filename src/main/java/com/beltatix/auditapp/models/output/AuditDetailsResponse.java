/*
 * Models a nested report reply: an outer wrapper holds Details with status fields and a list of
 * Result records, each carrying audit metadata, Header entries that hold Subheader answers and
 * remarks, and additional-info entries. Lombok @Data generates accessors, equals, hashCode and
 * toString for every class here.
 */
package com.beltatix.auditapp.models.output;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class AuditDetailsResponse {

    private Details GetReportDetailsOfTempelateByIdResult;

    @Data
    public class Details {
        private String MethodName;
        private String status;
        private String Message;
        /**
         * Each Result is one audit record, and the nesting runs from Details to Result to Header
         * to Subheader.
         */
        private List<Result> resultList;
        private String code;
    }

    @Data
    public class Result {
        private List<Header> lstHeaders;
        private String IsDraft;
        private String Plant;
        private String Time;
        private String Date;
        private String IsCompleted;
        private String CreatedDatetime;
        private String Area;
        private String Shift;
        private String AuditType;
        private String AuditName;
        private String Id;
        private String Doneby;
        private String DepartmentName;
        /**
         * The field is typed as ArrayList rather than List, so its generated setter accepts only
         * ArrayList instances.
         */
        private ArrayList<LstAdditionalInfo> lstAdditionalInfo;
    }


    @Data
    public class Header {
        private String Header;
        private List<Subheader> lstSubHeaders;
    }

    @Data
    public class Subheader {
        private String SubHeader;
        private String Answer;
        private String Remarks;
    }

    @Data
    public class LstAdditionalInfo {
        private String AdditionalInfo;
    }

}
