package cdiscount.mobile.models.Custom;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A push notification kept in the inbox (ORMLite table of notifications.db). user_id is the
 * customer it was received for, or null when nobody was logged in.
 */
@DatabaseTable(tableName = "notification")
public class CDiscountNotification {

    @DatabaseField(generatedId = true, columnName = "id")
    private Integer id;

    @DatabaseField(columnName = "user_id")
    private String customerId;

    @DatabaseField(columnName = "text")
    private String text;

    @DatabaseField(columnName = "date", dataType = DataType.DATE_LONG)
    private Date date;

    @DatabaseField(columnName = "is_read")
    private boolean read;

    /**
     * Needed by ORMLite.
     */
    public CDiscountNotification() {
    }

    /**
     * A notification received now, unread.
     * @param text text of the push
     * @param customerId customer it is received for, or null
     */
    public CDiscountNotification(String text, String customerId) {
        this.text = text;
        this.customerId = customerId;
        this.date = new Date();
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getText() {
        return text;
    }

    public Date getDate() {
        return date;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
