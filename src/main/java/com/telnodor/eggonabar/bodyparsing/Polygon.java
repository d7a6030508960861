package com.telnodor.eggonabar.bodyparsing;

import java.util.ArrayList;

/**
 * Holds the vertices read from one polygon element of a body file, in pixels.
 */
public class Polygon 
{
	private ArrayList<Vertex> vertex;

	/**
	 * Returns the held list itself; null until setVertex is called.
	 */
	public ArrayList<Vertex> getVertex() {
		return vertex;
	}

	public void setVertex(final ArrayList<Vertex> vertexArrayList) {
		this.vertex = vertexArrayList;
	}
}
