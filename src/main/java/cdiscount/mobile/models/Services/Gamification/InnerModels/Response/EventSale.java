/*
 * An event sale read from JSON and passed between Android components as a Parcelable. Jackson
 * fills it through the annotated getters and setters, with both dates parsed by
 * JsonWCFDateDeserializer. writeToParcel and the private Parcel constructor copy the same fields
 * in one fixed order, rebuilding nested images through EventSaleImage.CREATOR. The userHasPaid
 * flag is kept out of both JSON and the parcel, so it lives only on the instance where it was set.
 */
package cdiscount.mobile.models.Services.Gamification.InnerModels.Response;

import android.os.Parcel;
import android.os.Parcelable;

import cdiscount.mobile.models.Services.Gamification.Enums.EventSaleState;
import cdiscount.mobile.utils.jacksonutils.JsonWCFDateDeserializer;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EventSale implements Parcelable {
	/**
	 * Android rebuilds instances through this field, which calls the private Parcel constructor.
	 */
	public static Creator<EventSale> CREATOR = new Creator<EventSale>() {
		@Override
		public EventSale createFromParcel(Parcel source) {
			return new EventSale(source);
		}

		@Override
		public EventSale[] newArray(int size) {
			return new EventSale[size];
		}
	};
	private String _id;
	private EventSaleState _state;
	private Date _beginDate;
	private Date _endDate;
	private long _coinsLevel;
	private List<EventSaleImage> _images;
	private String _content;
	private String _nodeID;
	/**
	 * Not in JSON and not written to the parcel, so a copy rebuilt from a Parcel starts out false.
	 */
	private boolean userHasPaid = false;
	
	/**
	 * Lets Jackson create an empty instance before calling the setters.
	 */
	public EventSale()
	{
	}
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them. A new field must be added at
	 * the same position on both sides, or every later value is read into the wrong field.
	 */
	private EventSale(Parcel in)
	{
		_id = in.readString();
		int tmp_state = in.readInt();
        // -1 marks a null state; any other value is an ordinal, so 1 reads back as Running.
        // Reordering the EventSaleState constants would change what stored values mean.
        _state = tmp_state == -1 ? null : EventSaleState.values()[tmp_state];
        long tmp_beginDate = in.readLong();
        // -1 stands for a null date; any other value is milliseconds since the epoch and goes to
        // new Date.
        _beginDate = tmp_beginDate == -1 ? null : new Date(tmp_beginDate);
        long tmp_endDate = in.readLong();
        _endDate = tmp_endDate == -1 ? null : new Date(tmp_endDate);
        _coinsLevel = in.readLong();
        // The list is created here because readTypedList fills an existing list rather than
        // returning a new one.
        _images = new ArrayList<EventSaleImage>();
        in.readTypedList(_images, EventSaleImage.CREATOR);
		_content = in.readString();
		_nodeID  = in.readString();
	}

	@JsonProperty("Id")
	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	@JsonProperty("State")
	public EventSaleState get_state() {
		return _state;
	}

	public void set_state(EventSaleState _state) {
		this._state = _state;
	}

	@JsonProperty("BeginDate")
	@JsonDeserialize(using = JsonWCFDateDeserializer.class)
	public Date get_beginDate() {
		return _beginDate;
	}

	public void set_beginDate(Date _beginDate) {
		this._beginDate = _beginDate;
	}
	
	@JsonProperty("EndDate")
	@JsonDeserialize(using = JsonWCFDateDeserializer.class)
	public Date get_endDate() {
		return _endDate;
	}

	public void set_endDate(Date _endDate) {
		this._endDate = _endDate;
	}

	
	@JsonProperty("CoinsLevel")
	public long get_coinsLevel() {
		return _coinsLevel;
	}

	public void set_coinsLevel(long _coinsLevel) {
		this._coinsLevel = _coinsLevel;
	}

	@JsonProperty("Images")
	public List<EventSaleImage> get_images() {
		return _images;
	}

	public void set_images(List<EventSaleImage> _images) {
		this._images = _images;
	}

	@JsonProperty("Content")
	public String get_content() {
		return _content;
	}

	public void set_content(String _content) {
		this._content = _content;
	}

	@JsonProperty("NodeId")
	public String get_nodeID() {
		return _nodeID;
	}

	public void set_nodeID(String _nodeID) {
		this._nodeID = _nodeID;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(_id);
        // Writes the ordinal, not the getValue int that JSON uses. Both currently run 0, 1, 2 in
        // the same order.
        dest.writeInt(_state == null ? -1 : _state.ordinal());
        dest.writeLong(_beginDate != null ? _beginDate.getTime() : -1);
        dest.writeLong(_endDate != null ? _endDate.getTime() : -1);
        dest.writeLong(_coinsLevel);
        dest.writeTypedList(_images);
		dest.writeString(_content);
		dest.writeString(_nodeID);
    }

	@JsonIgnore
	public boolean isUserHasPaid() {
		return userHasPaid;
	}

	@JsonIgnore
	public void setUserHasPaid(boolean userHasPaid) {
		this.userHasPaid = userHasPaid;
	}
}
