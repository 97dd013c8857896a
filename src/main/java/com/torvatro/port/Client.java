package com.torvatro.port;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

public class Client {
	
/*************************************************************************************
 *This method sends the file name, as one line, to the Server of the running instance
 *on loopback port 150. Throws IOException when nobody listens there.
 *@param-	fileName
 ************************************************************************************/	
	public static void sendFileName(String fileName)throws IOException{
		Socket socket = new Socket(InetAddress.getLoopbackAddress(), 150);
		try{
			PrintWriter out = new PrintWriter(socket.getOutputStream());
			out.println(fileName);
			out.flush();
		}finally{
			socket.close();
		}
	}	
}
