/*
 * Three media kinds for the picker: IMAGE, VIDEO and ALL.
 */
package com.galtedor.vana.imagepicker;

public enum MediaType {
    IMAGE, VIDEO, ALL
}
