/*
 * Serializable holder for one image flag, set through the constructor, setter or public field; the
 * no-argument constructor leaves it false.
 */
package com.garvotia.base.entity;

import java.io.Serializable;

public class ImageCount implements Serializable {
	public boolean imageState;

	public ImageCount(){
		
	}
	public ImageCount(boolean imageState) {
		super();
		this.imageState = imageState;
	}

	public static long getSerialversionuid() {
		return 1L;
	}

	public boolean isImageState() {
		return imageState;
	}

	public void setImageState(boolean imageState) {
		this.imageState = imageState;
	}
	
}
