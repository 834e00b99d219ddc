package com.zenrevia.soft.biblia;

/**
 * One saved bookmark; the serialized form parsed by BookmarksActivity.parseBookmarks holds these
 * fields in the order text/pattern/numar/titlu/tipTestament/pagenr/pozitie.
 */
public class Bookmark {
	public String numar, titlu, tipTestament, pattern, text;
	public int pagenr, pozitie;

	public Bookmark(String numar, String titlu, String tipTestament, String pattern, String text, int pagenr, int pozitie){
		this.numar = numar;
		this.titlu = titlu;
		this.tipTestament = tipTestament;
		this.pattern = pattern;
		this.text = text;
		this.pagenr = pagenr;
		this.pozitie = pozitie;
	}
	
	/**
	 * Joins text, pattern, title and page with spaces; a null text becomes "null".
	 */
	public String toString(){
		return text+" "+pattern+" "+titlu+" "+pagenr;
	}
}
