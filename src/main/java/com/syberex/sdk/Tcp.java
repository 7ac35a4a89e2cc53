/*
 * Sends one ISO8583 request to the bank host at PosPara.BankIP and PosPara.BankPort and reads one
 * reply into a second ISO8583 object, opening a new socket for each call. Connect and read
 * failures are printed, and they are also posted to the static mHandler when it is set. The method
 * returns true only when a reply longer than 21 bytes arrives.
 */
package com.syberex.sdk;

import android.os.Handler;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;

public class Tcp {
	/**
	 * Optional sink for error messages; while it is null, failures are only printed.
	 */
	public static Handler mHandler;

	public static boolean tcpSendAndRecv(ISO8583    oTxD,    
											    ISO8583    oRxD) {
		boolean retbool = false;
		DataInputStream	Rin;
		DataOutputStream Rout;
	
		Socket socket = new Socket();
		
		// connect to the bank host, retrying once on failure
		try {
            // Linger on with a zero timeout makes close() reset the connection at once instead of
            // waiting for unsent data.
            socket.setSoLinger(true,0);
            System.out.println(String.format("\u8fde\u63a5\u94f6\u884c\u540e\u53f0%s:%d", PosPara.BankIP, PosPara.BankPort));
            socket.connect(new InetSocketAddress(PosPara.BankIP, PosPara.BankPort), 3000);
        } catch (IOException e) {
			System.out.println("tcp\u8fde\u63a5\u5931\u8d25");
			e.printStackTrace();	
            try {
                // A new Socket is built for the retry rather than reusing the one whose connect
                // failed.
                socket = new Socket();
                socket.setSoLinger(true,0);
                socket.connect(new InetSocketAddress(PosPara.BankIP, PosPara.BankPort), 3000);
            } catch (IOException e1) {
				if (mHandler != null) {
					mHandler.obtainMessage(HXPos.EVT_ERR_CONNECT_POSP, "\u8fde\u63a5POSP\u5931\u8d25").sendToTarget();
				}
                e1.printStackTrace();
                return retbool;
            }
		}

		try {         
		    Rin = new DataInputStream(socket.getInputStream());
			Rout = new DataOutputStream(socket.getOutputStream());
			byte[] sendBuf=oTxD.GetBuf();						
			System.out.println("tcpsend:"+Util.BinToHex(sendBuf, 0, sendBuf.length));
			// clear the message fields once the send buffer has been built
			oTxD.setFields(new HashMap());
			
			Rout.write(sendBuf, 0, sendBuf.length);
			Rout.flush();

	        // The 9000 ms limit applies to the read below; a timeout raises an IOException that is
	        // handled in the catch.
	        socket.setSoTimeout(9000);
	        byte[] tcpread=new byte[1024];
	        // Only one read of at most 1024 bytes is made, so a reply that arrives in several
	        // pieces is cut at this read.
	        int readcount=Rin.read(tcpread);

			if(readcount>0){
			    System.out.println("tcprecv:"+Util.BinToHex(tcpread, 0, readcount));
				// A reply of 1 to 21 bytes leaves retbool false.
				if(readcount>21){
					oRxD.CopyData(tcpread, 0);
					retbool=true;
					socket.close();
					return retbool;
				}
			}
			else{
				System.out.println("\u63a5\u6536\u6570\u636e\u9519\u8bef");
				socket.close();
			}
			socket.close();
			
		} catch (IOException e) {
			if (mHandler != null) {
				mHandler.obtainMessage(1000, "\u7b49\u5f85POSP\u8fd4\u56de\u6570\u636e\u5931\u8d25").sendToTarget();
			}
			e.printStackTrace();
			try {
				socket.close();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
		}
		return retbool;	
		
	}
}
