/*
 * Lombok request model that carries only a login ID string.
 */
package com.beltatix.auditapp.models.input;

import lombok.Data;

@Data
public class GetAssignedTemplatesInput {
	private String LoginId;
}
