// Replaces the column-name annotation of the dbhelper ORM library (com.adffice.library.dbhelper), not served by any registry.
package com.adffice.library.dbhelper.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Property {
    String column();
}
