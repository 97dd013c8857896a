package com.torvatro.port;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

public class Server {
	
	public static ConnectionHandler connectionHandler;
	
/*************************************************************************************
 *This method opens the server socket on port 150 and passes it to a new ConnectionHandler.
 ************************************************************************************/	
	public static void handleConnection()throws IOException{
		// Port 150, bound to loopback so only local processes can connect, with a backlog of 50
		// pending connections.
		ServerSocket server = new ServerSocket(150, 50, InetAddress.getLoopbackAddress());
		connectionHandler = new ConnectionHandler(server);			
	}	
}
