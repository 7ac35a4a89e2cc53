/*
 * Holds the tool's version label as one shared string constant.
 */
package com.cylalix.mpos.api;

public class ToolVersion {
    public static final String TOOL_VERSION = "V1.00.00.R3622";
}
