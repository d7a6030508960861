/*
 * Holds a level's shapes as a list that starts empty; the setter replaces the list by reference.
 */
package com.telnodor.eggonabar.parsing;

import java.util.ArrayList;

public class Level 
{
	ArrayList<CompleteShape> completeShapeArrayList = new ArrayList<CompleteShape>();

	public ArrayList<CompleteShape> getCompleteShapeArrayList() {
		return completeShapeArrayList;
	}

	public void setCompleteShapeArrayList(
			ArrayList<CompleteShape> completeShapeArrayList) {
		this.completeShapeArrayList = completeShapeArrayList;
	}

}
