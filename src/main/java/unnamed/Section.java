/*
 * A named list of structure types. Public callers get a read-only view, while package code sets
 * the list and appends to it through the static methods.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import solsavo.viewer.presentation.GenericLinkedView;

public class Section
{
	private String name;
	private List<GenericLinkedView.StructureType> structures;

	public Section()
	{
	}

	public List<GenericLinkedView.StructureType> getStructures()
	{
		// The view follows later changes to the list. It throws NullPointerException if
		// setStructures was never called.
		return Collections.unmodifiableList( structures );
	}
	public String getName()
	{
		return name;
	}

	static String setName( Section section, String name )
	{
		return section.name = name;
	}
	static List<GenericLinkedView.StructureType> setStructures( Section section, List<GenericLinkedView.StructureType> structures )
	{
		return section.structures = structures;
	}
	/**
	 * Returns the live list, not a view, so that callers can add structures to it.
	 */
	static List<GenericLinkedView.StructureType> getStructureList( Section section )
	{
		return section.structures;
	}
}
