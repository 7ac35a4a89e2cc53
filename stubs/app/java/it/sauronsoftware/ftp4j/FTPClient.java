// Stands in for ftp4j's FTPClient (no registry serves ftp4j): hands on to commons-net.
package it.sauronsoftware.ftp4j;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.io.CopyStreamAdapter;

public class FTPClient {
	private final org.apache.commons.net.ftp.FTPClient ftp = new org.apache.commons.net.ftp.FTPClient();

	public void connect(String host) throws IOException {
		ftp.connect(host);
	}

	public void login(String user, String password) throws IOException {
		if (!ftp.login(user, password)) {
			throw new IOException(ftp.getReplyString());
		}
		ftp.enterLocalPassiveMode();
		ftp.setFileType(FTP.BINARY_FILE_TYPE);
	}

	public void upload(File file, final FTPDataTransferListener listener) throws IOException {
		ftp.setCopyStreamListener(new CopyStreamAdapter() {
			@Override
			public void bytesTransferred(long total, int length, long size) {
				listener.transferred(length);
			}
		});
		listener.started();
		boolean ok;
		try (InputStream in = new FileInputStream(file)) {
			ok = ftp.storeFile(file.getName(), in);
		} catch (IOException e) {
			listener.failed();
			throw e;
		}
		if (ok) {
			listener.completed();
		} else {
			listener.aborted();
			throw new IOException(ftp.getReplyString());
		}
	}

	public void disconnect(boolean sendQuit) throws IOException {
		if (sendQuit) {
			ftp.logout();
		}
		ftp.disconnect();
	}
}
