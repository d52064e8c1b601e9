/*
 * Holds one additional-info string; Lombok @Data generates its accessors.
 */
package com.beltatix.auditapp.models.output.getreportdetail;

import lombok.Data;

@Data
public class LstAdditionalInfo {

    private String AdditionalInfo;
}
