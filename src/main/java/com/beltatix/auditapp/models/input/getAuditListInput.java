package com.beltatix.auditapp.models.input;

import lombok.Data;

/**
 * The lowercase class name is kept as is, since callers depend on it.
 */
@Data
public class getAuditListInput {
    private String loginId;
}
