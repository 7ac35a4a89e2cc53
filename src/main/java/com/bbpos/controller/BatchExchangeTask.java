/*
 * Validates a batch of tag-configuration entries and starts sending them to the device one set at
 * a time, through ResponseHandler's shared static state. run first checks that
 * ResponseHandler.commLink exists and that the worker reports a connection, then prepares audio
 * when needed. When emvSwipeController is present, the whole map goes to it. Otherwise each entry
 * is validated in sorted key order, and the first bad one reports INPUT_INVALID and stops.
 * Accepted entries are copied into ResponseHandler.tagIds, tagE2Values, tagF4FValues and
 * tagF2BValues as parallel arrays, a fresh resultsByTag table is created, and sendNextTagSet
 * begins the exchange.
 */
package com.bbpos.controller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

final class BatchExchangeTask implements Runnable {
    private ResponseHandler handler;
    /**
     * Map from key to a String[] entry: a 2-character option, a 14-character tag, hex length text,
     * and, only for option "15", further hex values; keys must be Integer because they are cast
     * when tagIds is filled.
     */
    private final Hashtable params;

    BatchExchangeTask(ResponseHandler handler, Hashtable commandSet) {
        this.handler = handler;
        this.params = commandSet;
    }

    public final void run() {
        if (ResponseHandler.commLink == null) {
            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.COMM_LINK_UNINITIALIZED, "");
        } else if (!ResponseHandler.workerHandler.isConnected()) {
            ResponseHandler.workerHandler.onWarning();
        } else {
            // In AUDIO mode with no emvSwipeController, audio is prepared first; if it is still
            // not ready the task ends with no error or warning callback.
            if (ResponseHandler.commLink.getConnectionMode() == BBDeviceController.ConnectionMode.AUDIO && !ResponseHandler.commLink.audioReady && BBDeviceController.emvSwipeController == null) {
                ResponseHandler.commLink.prepareAudio();
                if (!ResponseHandler.commLink.audioReady && BBDeviceController.emvSwipeController == null) {
                    return;
                }
            }
            if (BBDeviceController.emvSwipeController != null) {
                BBDeviceController.emvSwipeController.viposBatchExchangeApdu(this.params);
                return;
            }
            if (this.params == null || this.params.size() == 0) {
                ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                return;
            }
            List<String> configOption = new ArrayList<>();
            List<String> tagList = new ArrayList<>();
            List<String> lengthList = new ArrayList<>();
            // Sorting the keys fixes the order in which entries are validated, stored and sent,
            // independent of the Hashtable's iteration order.
            Object[] arr = this.params.keySet().toArray();
            Arrays.sort(arr);
            for (int i = 0; i < arr.length; i++) {
                String[] batchCmdSet = (String[]) this.params.get(arr[i]);
                // Each entry needs at least three elements before its first three can be indexed
                // below.
                if (batchCmdSet == null || batchCmdSet.length < 3) {
                    ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                    return;
                }
                // Only option "15" may carry more than three elements; any other option must have
                // exactly three, or the entry is rejected.
                if ("15".equalsIgnoreCase(batchCmdSet[0]) || batchCmdSet.length == 3) {
                    int j = 0;
                    while (true) {
                        if (j >= batchCmdSet.length) {
                            break;
                        } else if (batchCmdSet[j] == null || batchCmdSet[j].length() == 0) {
                            ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                            return;
                        } else {
                            j++;
                        }
                    }
                    if (batchCmdSet[0].length() != 2) {
                        ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                        return;
                    } else if (batchCmdSet[1].length() != 14) {
                        ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                        return;
                    } else if (!ByteUtil.isHex(batchCmdSet[2])) {
                        ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                        return;
                    } else {
                        configOption.add(batchCmdSet[0]);
                        tagList.add(batchCmdSet[1]);
                        lengthList.add(batchCmdSet[2]);
                        if (batchCmdSet[0].equalsIgnoreCase("15")) {
                            // Elements after the third become configValues; e.g. a five-element
                            // "15" entry yields two values, taken from indices 3 and 4, each of
                            // which must be hex. The array is replaced for each "15" entry, so
                            // only the last such entry's values remain.
                            ResponseHandler.configValues = new String[batchCmdSet.length - 3];
                            for (int j2 = 0; j2 < ResponseHandler.configValues.length; j2++) {
                                if (!ByteUtil.isHex(batchCmdSet[j2 + 3])) {
                                    ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                                    return;
                                } else {
                                    ResponseHandler.configValues[j2] = batchCmdSet[j2 + 3];
                                }
                            }
                        }
                    }
                } else {
                    ResponseHandler.workerHandler.onError(BBDeviceController.ErrorCode.INPUT_INVALID, "");
                    return;
                }
            }
            ResponseHandler.access$1700(0);
            ResponseHandler.access$2000(0);
            // Each accepted entry added one item to each list, so all four arrays have arr.length
            // elements, and index i refers to the same entry in each.
            ResponseHandler.tagIds = new int[lengthList.size()];
            for (int z = 0; z < arr.length; z++) {
                ResponseHandler.tagIds[z] = ((Integer) arr[z]).intValue();
            }
            ResponseHandler.tagE2Values = new String[configOption.size()];
            for (int z2 = 0; z2 < configOption.size(); z2++) {
                ResponseHandler.tagE2Values[z2] = configOption.get(z2);
            }
            ResponseHandler.tagF4FValues = new String[tagList.size()];
            for (int z3 = 0; z3 < tagList.size(); z3++) {
                ResponseHandler.tagF4FValues[z3] = tagList.get(z3);
            }
            ResponseHandler.tagF2BValues = new String[lengthList.size()];
            for (int z4 = 0; z4 < lengthList.size(); z4++) {
                ResponseHandler.tagF2BValues[z4] = lengthList.get(z4);
            }
            // A new result table is created for each batch before the first tag set is sent, and
            // configuringTags is set to true only after sendNextTagSet returns.
            ResponseHandler.resultsByTag = new Hashtable();
            ResponseHandler.sendNextTagSet();
            ResponseHandler.configuringTags = true;
        }
    }
}
