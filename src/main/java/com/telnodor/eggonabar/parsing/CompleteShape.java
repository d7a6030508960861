/*
 * Carries one parsed level shape: its x and y properties, bar type, body type and id, all kept as
 * strings, so callers convert them themselves.
 */
package com.telnodor.eggonabar.parsing;

public class CompleteShape
{
	private String xprop;
	private String yprop;
	private String bartype;
	private String bodytype;
	private String ID;
	
	public String getBodytype() {
		return bodytype;
	}
	public String getBartype() {
		return bartype;
	}
	public void setBodytype(String bodytype) {
		this.bodytype = bodytype;
	}
	public void setBartype(String bartype) {
		this.bartype = bartype;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getXprop() {
		return xprop;
	}
	public void setXprop(String xprop) {
		this.xprop = xprop;
	}
	public String getYprop() {
		return yprop;
	}
	public void setYprop(String yprop) {
		this.yprop = yprop;
	}
}
