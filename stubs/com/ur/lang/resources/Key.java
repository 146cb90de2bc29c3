// Stand-in for PolyScope's Key: names the resource a method gives.
package com.ur.lang.resources;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Key {
    String value();
}
