package com.garvotia.base.tools;

/**
 * Mutable pair of a value and its position; the setters overwrite both in place.
 */
public class LPositon {
	private  int value;
	private  int position;
	public LPositon(int value,int position){
		this.value=value;
		this.position=position;
	}
	public  int  get_vL(){
		return  this.value;
	}
	public  int  get_position(){
		return  this.position;
	}
	public  void  set_vL(int value){
		this.value=value;
	}
	public  void  set_position(int position){
		this.position=position;
	}
}
