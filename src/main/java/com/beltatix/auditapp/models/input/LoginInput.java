/*
 * Lombok request model holding two string identifiers, UserId and LoginID.
 */
package com.beltatix.auditapp.models.input;

import lombok.Data;

@Data
public class LoginInput {
	private String UserId;
	private String LoginID;
}
