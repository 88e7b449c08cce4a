/*
 * Event report bean. It adds an event id, a type and a data string to what CommnGameDataReq
 * carries, all written under their getter names.
 */
package com.bw.bradaza.lite.model;

public class BwSendEventDataReq extends CommnGameDataReq {
	private String eventId;
	private String eventType;
	private String eventData;

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getEventType() {
		return eventType;
	}

	public void setEventType(String eventType) {
		this.eventType = eventType;
	}

	public String getEventData() {
		return eventData;
	}

	public void setEventData(String eventData) {
		this.eventData = eventData;
	}
}
