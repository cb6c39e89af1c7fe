/*
 * Single check whose isValid reports whether its condition currently holds.
 */
package com.galtedor.vana.ui.sign;

public interface ConditionCheck {
    boolean isValid();
}
