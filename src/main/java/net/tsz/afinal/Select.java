/*
 * A field annotation kept at runtime, carrying a required selected string and an optional
 * noSelected string that defaults to empty.
 */
package net.tsz.afinal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Select {
	
	String selected();
	String noSelected() default "";
	
		
}
