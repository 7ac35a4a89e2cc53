package com.newland.mtype.module.common.emv;

public class AIDConfig {

	private byte[] aid, appVersionNumberTerminal, tacDefault, tacOnLine, tacDenial, terminalFloorLimit,
			thresholdValueForBiasedRandomSelection, defaultDDOL, ecTransLimit, nciccOffLineFloorLimit, nciccTransLimit,
			nciccCVMLimit;
	private int appSelectIndicator, maxTargetPercentageForBiasedRandomSelection, targetPercentageForRandomSelection,
			onLinePinCapability, ecCapability, coreConfigType;

	public void setAid(byte[] aid) { this.aid = aid; }

	public void setAppSelectIndicator(int appSelectIndicator) { this.appSelectIndicator = appSelectIndicator; }

	public void setAppVersionNumberTerminal(byte[] v) { this.appVersionNumberTerminal = v; }

	public void setTacDefault(byte[] tacDefault) { this.tacDefault = tacDefault; }

	public void setTacOnLine(byte[] tacOnLine) { this.tacOnLine = tacOnLine; }

	public void setTacDenial(byte[] tacDenial) { this.tacDenial = tacDenial; }

	public void setTerminalFloorLimit(byte[] terminalFloorLimit) { this.terminalFloorLimit = terminalFloorLimit; }

	public void setThresholdValueForBiasedRandomSelection(byte[] v) { this.thresholdValueForBiasedRandomSelection = v; }

	public void setMaxTargetPercentageForBiasedRandomSelection(int v) { this.maxTargetPercentageForBiasedRandomSelection = v; }

	public void setTargetPercentageForRandomSelection(int v) { this.targetPercentageForRandomSelection = v; }

	public void setDefaultDDOL(byte[] defaultDDOL) { this.defaultDDOL = defaultDDOL; }

	public void setOnLinePinCapability(int onLinePinCapability) { this.onLinePinCapability = onLinePinCapability; }

	public void setEcTransLimit(byte[] ecTransLimit) { this.ecTransLimit = ecTransLimit; }

	public void setNciccOffLineFloorLimit(byte[] v) { this.nciccOffLineFloorLimit = v; }

	public void setNciccTransLimit(byte[] nciccTransLimit) { this.nciccTransLimit = nciccTransLimit; }

	public void setNciccCVMLimit(byte[] nciccCVMLimit) { this.nciccCVMLimit = nciccCVMLimit; }

	public void setEcCapability(int ecCapability) { this.ecCapability = ecCapability; }

	public void setCoreConfigType(int coreConfigType) { this.coreConfigType = coreConfigType; }
}
