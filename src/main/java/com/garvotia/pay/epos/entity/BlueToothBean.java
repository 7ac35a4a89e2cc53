/*
 * Describes a Bluetooth terminal by address, type, Bluetooth version and name. Two beans count as
 * equal when their address and type, joined into one string, match, and the name and version play
 * no part.
 */
package com.garvotia.pay.epos.entity;

public class BlueToothBean {

	private String address;
	private String posType;
	private String bluetoothVersion;
	private String name;

	@Override
	public boolean equals(Object objcet) {
		BlueToothBean bean = (BlueToothBean) objcet;
		// Null fields join as the text "null", so beans whose fields are both null are equal.
		// hashCode joins the fields the same way, which keeps it consistent with equals.
		return (bean.getAddres() + bean.getPosType()).equals(address + posType);

	}

	@Override
	public int hashCode() {
		return (address + posType).hashCode();
	}

	public String getAddres() {
		return address;
	}

	public String getBluetoothVersion() {
		return bluetoothVersion;
	}

	public String getName() {
		return name;
	}

	public String getPosType() {
		return posType;
	}

	public void setAddres(String addres) {
		this.address = addres;
	}

	public void setBluetoothVersion(String bluetoothVersion) {
		this.bluetoothVersion = bluetoothVersion;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPosType(String posType) {
		this.posType = posType;
	}
}
