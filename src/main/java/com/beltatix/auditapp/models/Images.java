/*
 * Serializable model holding one image name; Lombok @Data generates its accessors, equals,
 * hashCode and toString.
 */
package com.beltatix.auditapp.models;

import java.io.Serializable;

import lombok.Data;

@Data
public class Images implements Serializable {
    private String ImageName;
}
