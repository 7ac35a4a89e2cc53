/*
 * Mutable holder of two ints, value and position, set by the constructor and changeable through
 * setters; nothing links or checks the two.
 */
package com.garvotia.base.tools;

public class LPositon {
	private  int value;
	private  int position;
	public LPositon(int value,int position){
		this.value=value;
		this.position=position;
	}
	public  int  getValue(){
		return  this.value;
	}
	public  int  getPosition(){
		return  this.position;
	}
	public  void  setValue(int value){
		this.value=value;
	}
	public  void  setPosition(int position){
		this.position=position;
	}
}
