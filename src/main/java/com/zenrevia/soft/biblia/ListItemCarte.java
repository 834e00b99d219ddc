package com.zenrevia.soft.biblia;

/**
 * A book entry read from the XML asset; numar is its zero-based index as text.
 */
public class ListItemCarte {
	public String numar; 
	public String titlu; 
	public String tipTestament;
	
	public ListItemCarte(String n, String t, String tt) {
		numar = n;
		titlu = t;
		tipTestament = tt;
	}
	
	@Override
	public String toString() {
		return numar+" "+tipTestament+" "+titlu;
	}
	
	
}
