/*
 * Empty, final response entity with no fields of its own beyond those of CommandResponse.
 */
package com.newland.me.protocol;

import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;

@ResponseEntity
public final class ProtocolBase extends CommandResponse {
}
