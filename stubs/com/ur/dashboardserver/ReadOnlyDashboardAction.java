// Stand-in for PolyScope's ReadOnlyDashboardAction: marks a dashboard action that changes no program.
package com.ur.dashboardserver;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ReadOnlyDashboardAction {
}
