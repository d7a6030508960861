/*
 * Holds the list of polygons that make up one fixture, filled in by the XML body handler.
 */
package com.telnodor.eggonabar.bodyparsing;

import java.util.ArrayList;

public class Fixture 
{
	private ArrayList<Polygon> polygons;

	public ArrayList<Polygon> getPolygons() {
		return polygons;
	}

	public void setPolygons(final ArrayList<Polygon> polygonArrayList) {
		this.polygons = polygonArrayList;
	}
}
