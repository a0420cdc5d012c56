// Working replacement for afinal's @ViewInject, written from the app's calls: the app sets only
// id, the view that FinalActivity.initInjectedView puts into the annotated field.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();
}
