package com.telnodor.eggonabar.parsing;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that reads a level file: one CompleteShape per shape element, in file order, kept in
 * a Level that is replaced when the level element opens.
 */
public class LevelHandler extends DefaultHandler
{
	public static final String Level = "level";
	public static final String Shape = "shape";
	private Level level = new Level();

	/**
	 * Elements are matched by local name ignoring case, as in the body Handler, so the parser must
	 * be namespace-aware.
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		// A level element discards every shape read so far, so only shapes after the last one are
		// kept.
		if(localName.equalsIgnoreCase(Level)){ level = new Level(); }
		else if(localName.equalsIgnoreCase(Shape)){
			CompleteShape completeShape = new CompleteShape();
			// A missing attribute is passed on as null, and every value stays an unparsed string.
			completeShape.setID(attributes.getValue("id"));
			completeShape.setXprop(attributes.getValue("xprop"));
			completeShape.setYprop(attributes.getValue("yprop"));
			completeShape.setBartype(attributes.getValue("bartype"));
			completeShape.setBodytype(attributes.getValue("bodytype"));
			// Shapes before any level element go into the Level built with the handler.
			level.getCompleteShapeArrayList().add(completeShape);
		}
	}

	public ArrayList<CompleteShape> getCompleteShapeArrayList() {
		return level.getCompleteShapeArrayList();
	}
}
