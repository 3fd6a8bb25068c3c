/*
 * Lists the parcel states a response can report; OrderParcel's Status property is read into one of
 * these by its constant name.
 */
package cdiscount.mobile.models.Services.CustomerZone.InnerModels.Response;

public enum ParcelStatus {
    Flash,
    FlashEmail,
    Send,
    ReminderEmail,
    Preparing,
    InProcess,
    ReminderEmailWaiting,
    MultiColis,
    FlashMultiColis,
    Delivered,
    InPreparation,
    ReadyToShip,
    Shipped,
    AgreementKO,
    AgreementOK,
    Cancelled
}
