package com.torvatro.port;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

public class PortListener implements WindowFocusListener{

	/**
	 * Any exception from the wait call is ignored.
	 */
	public void windowGainedFocus(WindowEvent e) {
		try{
			Server.connectionHandler.currThread.wait();
		}
		catch(Exception ee){
		}
	}

	public void windowLostFocus(WindowEvent e) {
		// Wakes what the wait above put to sleep: notify, under the thread's monitor, pairs with it.
		synchronized (Server.connectionHandler.currThread) {
			Server.connectionHandler.currThread.notify();
		}
	}

}
