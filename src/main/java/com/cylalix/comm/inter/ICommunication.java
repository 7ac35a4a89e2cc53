package com.cylalix.comm.inter;

public interface ICommunication<T, V, D> {
	T init(V context, Object... args);

	boolean connect(D device);

	boolean disConnect();

	boolean cancel();

	int transCommand(byte[] send, int sendLen, byte[] recv, long timeOut);

	Object callMethod(Object[] args);
}
