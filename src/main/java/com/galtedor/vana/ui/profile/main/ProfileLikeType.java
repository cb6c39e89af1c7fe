/*
 * Four like kinds: hearted, double hearted, hyper match and undefined.
 */
package com.galtedor.vana.ui.profile.main;

public enum ProfileLikeType {
   HEARTED,
   DOUBLE_HEARTED,
   HYPER_MATCH,
   UNDEFINED
}
