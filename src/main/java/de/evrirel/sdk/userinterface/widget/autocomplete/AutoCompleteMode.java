package de.evrirel.sdk.userinterface.widget.autocomplete;

/**
 * Selects which autocomplete source a widget uses; NONE disables suggestions.
 */
public enum AutoCompleteMode {
	/**
	 * Use place autocomplete.
	 */
	PLACES,
	
	/**
	 * Use contact autocomplete.
	 */
	CONTACTS,
	
	/**
	 * Use no autocomplete.
	 */
	NONE
}
