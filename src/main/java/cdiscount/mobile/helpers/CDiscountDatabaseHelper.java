/*
 * Keeps notifications in a SQLite database through ORMLite, with one helper per process handed out
 * by getInstance. Notifications are partitioned by user_id, where a null user_id holds those
 * stored while no customer was known, so every query and count matches null with isNull rather
 * than eq. Writes through createOrUpdateInDatabase then trim the writer's partition to the newest
 * MAX_NOTIF rows by id, and updateAllNotificationsToUser moves the null partition to a signed-in
 * user. The DAO is built lazily and cached.
 */
package cdiscount.mobile.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cdiscount.mobile.models.Custom.CDiscountNotification;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CDiscountDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "notifications.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Per-user cap on stored notifications; rows are ranked by id, so the highest ids count as the
     * newest.
     */
    private static final long MAX_NOTIF = 200;

    private static CDiscountDatabaseHelper instance = null;

    // the DAO object we use to access the notification table
    private Dao<CDiscountNotification, Integer> notificationDao = null;

    private CDiscountDatabaseHelper(Context ctx) {
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Lazily creates one shared helper; the context passed on any later call is ignored.
     */
    public static CDiscountDatabaseHelper getInstance(Context ctx) {
        if (instance == null)
            instance = new CDiscountDatabaseHelper(ctx);
        return instance;
    }

    /**
     * Runs when the database file is first created; a SQLException from table creation is printed
     * and not rethrown.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, CDiscountNotification.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int i, int i1) {
    }

    /**
     * Counts rows in one user partition, optionally only unread ones; the and() after is_read
     * joins that filter to the user filter that follows.
     */
    private long countNotificationsForUser(boolean unreadsOnly, String customerID) throws SQLException {
        Where<CDiscountNotification, Integer> query = getNotificationDao().queryBuilder().where();
        if (unreadsOnly) {
            query = query.eq("is_read", false).and();
        }
        if (customerID == null) {
            return query.isNull("user_id").countOf();
        } else {
            return query.eq("user_id", customerID).countOf();
        }
    }

    /**
     * Returns a new list of the user's notifications, newest first by descending id.
     */
    public List<CDiscountNotification> getAllNotificationsOfUser(String customerID) throws SQLException {
        List<CDiscountNotification> data = new ArrayList<>();
        QueryBuilder<CDiscountNotification, Integer> query = getNotificationDao().queryBuilder();
        if (customerID == null) {
            query.where().isNull("user_id");
        } else {
            query.where().eq("user_id", customerID);
        }
        data.addAll(query.orderBy("id", false).query());

        return data;
    }

    private Dao<CDiscountNotification, Integer> getNotificationDao() throws SQLException {
        if (notificationDao == null) {
            notificationDao = getDao(CDiscountNotification.class);
        }
        return notificationDao;
    }

    public void deleteNotification(CDiscountNotification data) throws SQLException {
        getNotificationDao().delete(data);
    }

    public void createOrUpdateInDatabase(CDiscountNotification cDiscountData) throws SQLException {
        getNotificationDao().createOrUpdate(cDiscountData);
        // let's keep the last 200 notifications in the database for every user
        String customerID = cDiscountData.getCustomerId();
        // Trimming example: with 201 rows for a customer, keptIds selects the 200 highest ids and
        // the delete removes the one row with the lowest id. The same user filter goes on both the
        // delete and the subquery, so other users' rows are never touched.
        if (countNotificationsForUser(false, customerID) > MAX_NOTIF) {
            DeleteBuilder<CDiscountNotification, Integer> deleteBuilder = getNotificationDao().deleteBuilder();
            Where<CDiscountNotification, Integer> deleteWhere = deleteBuilder.where();
            QueryBuilder<CDiscountNotification, Integer> keptIds = getNotificationDao().queryBuilder().selectColumns("id").orderBy("id", false).limit(MAX_NOTIF);
            if (customerID == null) {
                deleteWhere.isNull("user_id");
                keptIds.where().isNull("user_id");
            } else {
                deleteWhere.eq("user_id", customerID);
                keptIds.where().eq("user_id", customerID);
            }
            deleteWhere.and().notIn("id", keptIds);
            deleteBuilder.delete();
        }
    }

    /**
     * Generic write for any ORMLite-mapped class; null data is skipped and no trimming is applied.
     */
    public <T> void createOrUpdateInDatabase(T data, Class<T> objectClass) throws SQLException {
        if (data != null) {
            Dao<T, ?> dao = getDao(objectClass);
            dao.createOrUpdate(data);
        }
    }

    /**
     * Assigns every notification stored without a user to userId, moving them into that user's
     * partition; rows already owned by a user are unchanged.
     */
    public void updateAllNotificationsToUser(String userId) throws SQLException {
        UpdateBuilder<CDiscountNotification, Integer> updateBuilder = getNotificationDao().updateBuilder();
        updateBuilder.updateColumnValue("user_id", userId);
        updateBuilder.where().isNull("user_id");
        updateBuilder.update();
    }
}
