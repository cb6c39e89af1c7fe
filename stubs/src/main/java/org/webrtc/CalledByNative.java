/*
 * Stand-in for WebRTC's org.webrtc.CalledByNative (the company's WebRTC build is not served):
 * marks members that native code calls. No native WebRTC library loads here.
 */
package org.webrtc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.CONSTRUCTOR, ElementType.METHOD})
@Retention(RetentionPolicy.CLASS)
public @interface CalledByNative {
    String value() default "";
}
