package com.newland.mtypex.protocol;

import com.newland.mtype.log.DeviceLogger;
import com.newland.mtype.log.DeviceLoggerFactory;
import com.newland.mtypex.command.DeviceRequest;
import com.newland.mtypex.command.DeviceResponse;
import com.newland.mtypex.command.encoding.EncodedCommand;

public abstract class ProtocolHandler {

	static final DeviceLogger LOGGER = DeviceLoggerFactory.getLogger(ProtocolHandler.class);
	static String SERIAL_ID_KEY;
	static byte[] STX;
	static int STX_LENGTH;
	static byte REQUEST_TYPE;

	IdGenerator idGenerator;

	abstract DeviceResponse unpackResponse(DeviceRequest request, byte[] payload);

	abstract Object unpackAsyncResult(DeviceRequest request, byte[] payload);

	abstract EncodedCommand encodeCommand(DeviceRequest request);

	abstract byte[] getCommandCode(DeviceRequest request);

	abstract byte[] buildPayload(byte[] serial, byte[] data, byte[] code, byte requestType);

	abstract byte[] calculateLrc(byte[] payload);

	interface IdGenerator {
		Integer getId(String key, Integer initial);
	}

	static class ErrorResponse implements DeviceResponse {
		ErrorResponse(ProtocolHandler handler, Exception exception) {
		}
	}
}
