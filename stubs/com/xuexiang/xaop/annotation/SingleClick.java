// Stand-in for XAOP's @SingleClick: marks a click handler to be debounced. XAOP's AspectJ weaving is absent,
// so the annotation has no effect.
package com.xuexiang.xaop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface SingleClick {
    /** Minimum interval between two clicks, in milliseconds. */
    long value() default 1000;
}
