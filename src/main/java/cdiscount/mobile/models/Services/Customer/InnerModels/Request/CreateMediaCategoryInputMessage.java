/*
 * Wraps one MediaCategory under the JSON key MediaCategory. The setter stores the given reference,
 * and Jackson serializes the object through its own mappings.
 */
package cdiscount.mobile.models.Services.Customer.InnerModels.Request;

import cdiscount.mobile.models.Services.Customer.InnerModels.MediaCategory;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CreateMediaCategoryInputMessage {

	@JsonProperty("MediaCategory")
	public MediaCategory getMediaCategory() {
		return MediaCategory;
	}

	public void setMediaCategory(MediaCategory mc) {
		MediaCategory = mc;
	}

	private MediaCategory MediaCategory;

}
