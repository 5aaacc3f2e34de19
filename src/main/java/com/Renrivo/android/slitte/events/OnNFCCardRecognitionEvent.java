package com.Renrivo.android.slitte.events;

/**
 * A card read in NFC reader mode; its fields are the JSON the page's callback gets.
 */
public class OnNFCCardRecognitionEvent {

	/** The tag id in upper-case hex, e.g. "04A2B3C4". */
	private String id;

	/**
	 * Renaming the field changes the key the page reads.
	 */
	public OnNFCCardRecognitionEvent(String _id) {
		id = _id;
	}
}
