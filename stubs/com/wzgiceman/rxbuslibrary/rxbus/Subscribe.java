// Stand-in for RxBus's @Subscribe (com.wzgiceman.rxbuslibrary, served by no registry): marks an event method.
package com.wzgiceman.rxbuslibrary.rxbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A method of one parameter that receives the events posted under {@link #code()} whose object fits the parameter. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int code();

    ThreadMode threadMode();
}
