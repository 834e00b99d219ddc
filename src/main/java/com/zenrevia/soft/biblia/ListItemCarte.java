/*
 * Holds one book's number, title and testament prefix as strings, as read from the XML and passed
 * between screens.
 */
package com.zenrevia.soft.biblia;

public class ListItemCarte {
	public String numar; 
	public String titlu; 
	public String tipTestament;
	
	public ListItemCarte(String numar, String titlu, String tipTestament) {
		this.numar = numar;
		this.titlu = titlu;
		this.tipTestament = tipTestament;
	}
	
	@Override
	public String toString() {
		return numar+" "+tipTestament+" "+titlu;
	}
	
	
}
