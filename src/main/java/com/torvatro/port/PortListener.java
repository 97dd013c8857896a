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
		// Nothing to resume: the wait above never holds the thread's monitor, so it throws at
		// once and the listener thread is never suspended.
	}

}
