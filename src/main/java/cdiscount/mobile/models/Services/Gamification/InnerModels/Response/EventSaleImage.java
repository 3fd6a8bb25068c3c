/*
 * One image of an event sale, bound from JSON and made Parcelable so it can travel inside an
 * EventSale parcel. writeToParcel and the private Parcel constructor handle the four fields in the
 * same order. EventSale uses CREATOR to rebuild its image list.
 */
package cdiscount.mobile.models.Services.Gamification.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import cdiscount.mobile.models.Services.Gamification.Enums.EventSaleImageType;

import com.fasterxml.jackson.annotation.JsonProperty;

public class EventSaleImage implements Parcelable {
	/**
	 * Parcel.readTypedList in EventSale calls this to build each image.
	 */
	public static Creator<EventSaleImage> CREATOR = new Creator<EventSaleImage>() {
		@Override
		public EventSaleImage createFromParcel(Parcel source) {
			return new EventSaleImage(source);
		}

		@Override
		public EventSaleImage[] newArray(int size) {
			return new EventSaleImage[size];
		}
	};
	private String _mediaUrl;
	private EventSaleImageType _mediaType;
	private int _eventSaleId;
	private long _mediaId;
	
	@JsonProperty("MediaUrl")
	public String get_mediaUrl() {
		return _mediaUrl;
	}

	public void set_mediaUrl(String _mediaUrl) {
		this._mediaUrl = _mediaUrl;
	}
	
	@JsonProperty("MediaType")
	public EventSaleImageType get_mediaType() {
		return _mediaType;
	}

	public void set_mediaType(EventSaleImageType _mediaType) {
		this._mediaType = _mediaType;
	}

	@JsonProperty("EventSaleId")
	public int get_eventSaleId() {
		return _eventSaleId;
	}

	public void set_eventSaleId(int _eventSaleId) {
		this._eventSaleId = _eventSaleId;
	}

	@JsonProperty("MediaId")
	public long get_mediaId() {
		return _mediaId;
	}

	public void set_mediaId(long _mediaId) {
		this._mediaId = _mediaId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(_mediaUrl);
		// -1 marks a null type; otherwise the ordinal is written, for example 1 for Header.
		dest.writeInt(_mediaType == null ? -1 : _mediaType.ordinal());
		dest.writeInt(_eventSaleId);
		dest.writeLong(_mediaId);
	}

	/**
	 * Lets Jackson create an empty instance before calling the setters.
	 */
	public EventSaleImage() {
	}

	/**
	 * Must read in the order writeToParcel writes: URL, type, sale id, then media id. The type
	 * uses the same -1-for-null rule.
	 */
	private EventSaleImage(Parcel in)
	{
		_mediaUrl = in.readString();
		int tmp_mediaType = in.readInt();
        _mediaType = tmp_mediaType == -1 ? null : EventSaleImageType.values()[tmp_mediaType];
        _eventSaleId = in.readInt();
		_mediaId = in.readLong();
	}
}
