/*
 * Builds a tree of bodies, fixtures, polygons and vertices from an XML document as a SAX parser
 * streams it. Each opening tag creates a new object and a fresh list for its children. The
 * matching closing tag hands that list to the object and appends the object to its parent's list.
 * Nesting must therefore run bodies, body, fixture, polygon, vertex, because each closing tag uses
 * the current object of its level. After parsing, getBodyList returns the result.
 */
package com.telnodor.eggonabar.bodyparsing;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class Handler extends DefaultHandler
{
	/**
	 * Tag names, matched against localName without regard to case.
	 */
	public static final String Polygon = "polygon";
	public static final String Bodies = "bodies";
	public static final String Body = "body";
	public static final String Fixture = "fixture";
	public static final String Vertex = "vertex";
	private StringBuilder builder;
	private ArrayList<Vertex> vertexList;
	private ArrayList<Polygon> polygonList;
	private ArrayList<Fixture> fixtureList;
	private ArrayList<Body> bodyList;
	public Body dBody;
	private Fixture dFixture;
	private Polygon dPolygon;
	private Vertex dVertex;
	
	public void startDocument() throws SAXException
	{
		super.startDocument();
		builder = new StringBuilder();
	}
	
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		super.characters(ch, start, length);
		this.builder.append(ch, start, length);
	}
	
	public void endElement(String uri, String localName, String qName) throws SAXException
	{
		super.endElement(uri, localName, qName);
		if(localName.equalsIgnoreCase(Vertex)){
			vertexList.add(dVertex);
		}
		else if(localName.equalsIgnoreCase(Polygon)){
			// The list is handed over by reference. It stays this polygon's own because the next
			// polygon start allocates a new one.
			dPolygon.setVertex(vertexList);
			polygonList.add(dPolygon);
		}
		else if(localName.equalsIgnoreCase(Fixture)){
			dFixture.setPolygons(polygonList);
			fixtureList.add(dFixture);
		}
		else if(localName.equalsIgnoreCase(Body)){
			dBody.setFixtures(fixtureList);
			bodyList.add(dBody);
		}
		this.builder.setLength(0);
	}
	
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		// Without a bodies element the list stays null.
		if(localName.equalsIgnoreCase(Bodies)){ bodyList = new ArrayList<Body>(); }
		else if(localName.equalsIgnoreCase(Body)){ fixtureList = new ArrayList<Fixture>(); dBody = new Body(); dBody.setName(attributes.getValue("name").trim());}
		else if(localName.equalsIgnoreCase(Fixture)){ dFixture = new Fixture(); polygonList = new ArrayList<Polygon>(); }
		else if(localName.equalsIgnoreCase(Polygon)){ dPolygon = new Polygon(); vertexList = new ArrayList<Vertex>(); }
		else if(localName.equalsIgnoreCase(Vertex)){dVertex = new Vertex(); dVertex.setX( Float.parseFloat(attributes.getValue("x").trim())); dVertex.setY( Float.parseFloat(attributes.getValue("y").trim()));}
	}

	public ArrayList<Body> getBodyList() {
		return bodyList;
	}
}
