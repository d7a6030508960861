package com.telnodor.eggonabar.bodyparsing;

import java.util.ArrayList;

/**
 * Holds one named body element of a body file and the fixtures read inside it.
 */
public class Body 
{
	private String name;
	private ArrayList<Fixture> fixtures;

	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Returns the held list itself, not a copy; null until setFixtures is called.
	 */
	public ArrayList<Fixture> getFixtures() {
		return fixtures;
	}

	public void setFixtures(final ArrayList<Fixture> fixtureArrayList) {
		this.fixtures = fixtureArrayList;
	}
}
