/*
 * Wraps one MediaCategory under the JSON key MediaCategory. It has the same JSON shape as
 * CreateMediaCategoryInputMessage, and the setter keeps the reference it is given.
 */
package cdiscount.mobile.models.Services.Customer.InnerModels.Request;

import cdiscount.mobile.models.Services.Customer.InnerModels.MediaCategory;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdateMediaCategoryInputMessage {

	@JsonProperty("MediaCategory")
	public MediaCategory getMediaCategory() {
		return MediaCategory;
	}

	public void setMediaCategory(MediaCategory mc) {
		MediaCategory = mc;
	}

	private MediaCategory MediaCategory;

}
