// Stand-in for PolyScope's Source: names the model class whose values an injected Recipe carries.
package com.ur.monitor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface Source {
    Class<?> value();
}
