/*
 * Makes daemon threads, so an idle scheduler thread does not keep the Java runtime alive on its
 * own.
 */
package com.meltavex.mobile.android.barcode;

import java.util.concurrent.ThreadFactory;

final class InactivityTimer$DaemonThreadFactory implements ThreadFactory {
			
    
		InactivityTimer$DaemonThreadFactory() {
			}
	
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable);
			thread.setDaemon(true);
			return thread;
		}

	}
