package com.newland.mtype.module.common.emv;

public class AIDConfig {

	public void setAid(byte[] aid) { }

	public void setAppSelectIndicator(int appSelectIndicator) { }

	public void setAppVersionNumberTerminal(byte[] v) { }

	public void setTacDefault(byte[] tacDefault) { }

	public void setTacOnLine(byte[] tacOnLine) { }

	public void setTacDenial(byte[] tacDenial) { }

	public void setTerminalFloorLimit(byte[] terminalFloorLimit) { }

	public void setThresholdValueForBiasedRandomSelection(byte[] v) { }

	public void setMaxTargetPercentageForBiasedRandomSelection(int v) { }

	public void setTargetPercentageForRandomSelection(int v) { }

	public void setDefaultDDOL(byte[] defaultDDOL) { }

	public void setOnLinePinCapability(int onLinePinCapability) { }

	public void setEcTransLimit(byte[] ecTransLimit) { }

	public void setNciccOffLineFloorLimit(byte[] v) { }

	public void setNciccTransLimit(byte[] nciccTransLimit) { }

	public void setNciccCVMLimit(byte[] nciccCVMLimit) { }

	public void setEcCapability(int ecCapability) { }

	public void setCoreConfigType(int coreConfigType) { }
}
