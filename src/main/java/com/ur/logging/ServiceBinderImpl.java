package com.ur.logging;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.flightrecorder.FlightRecorderProbe;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;
import com.ur.logging.internal.ExportButtonActionFactory;
import com.ur.logging.logtab.G3LogTabLayoutStrategy;
import com.ur.logging.logtab.G5LogTabLayoutStrategy;
import com.ur.logging.logtab.LogSettings;
import com.ur.logging.logtab.LogSettingsImpl;
import com.ur.logging.logtab.LogTab;

/**
 * This class is the binder that wires up the components down here in the
 * logging layer.
 */
public class ServiceBinderImpl implements ServicesBinder {

	/**
	 * Binds products for the G5 robot.
	 */
	public static void bindG5(Binder binder) {
		//select the log tab layout
		binder.bindClass(LogTab.LayoutStrategy.class, G5LogTabLayoutStrategy.class);
		
		// The layout strategy is the only binding that differs between G5 and G3; everything else
		// comes from the shared bind.
		new ServiceBinderImpl().bind(binder);
	}


	/**
	 * Binds products for the G3 robot.
	 */
	public static void bindG3(Binder binder) {
		//select the log tab layout
		binder.bindClass(LogTab.LayoutStrategy.class, G3LogTabLayoutStrategy.class);
				
		new ServiceBinderImpl().bind(binder);
	}

	/**
	 * Binds products for the common cases.
	 */
	public void bind(Binder binder) {
		// Shared bindings for both robot generations; the layout strategy must already be bound by
		// bindG5 or bindG3.
		binder.bindClass(LogSettings.class, LogSettingsImpl.class);

		//dashboard action
		binder.bindToExtensionPoint(DashBoardAction.class, LoggingAction.class);
		
		//flightrecorder probe
		binder.bindToExtensionPoint(FlightRecorderProbe.class, LogDiagnosticsProbe.class);
		
		//static injection into the export button factory
		binder.requestStaticBinding(ExportButtonActionFactory.class);		
	}

	/**
	 * Nothing is built at load time; all wiring happens in bind.
	 */
	public void load(Builder builder) {
	}
}
