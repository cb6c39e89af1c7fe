/*
 * Three choices that both image classes pass unchanged to native model creation.
 */
package com.galtedor.hyperfast;

public enum Algorithm {
    COMPLEX,
    SIMPLE,
    NONE
}
