/*
 * Share dialog with four choices (Twitter, Facebook, SMS, email) for either the app itself or one
 * product. If the arguments hold a product id, createProductShareDialog shares the product's link
 * and the texts passed to newInstance. Otherwise onCreateDialog shares an app link built by
 * ConfigHelper from the package name. Twitter is reached by targeting an installed Twitter
 * activity directly. SMS uses a different intent on KitKat and later. Facebook goes through
 * facebookFeedDialog and the host activity's session handling.
 */
package cdiscount.mobile.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.Html;
import android.text.Spanned;
import android.widget.Toast;

import cdiscount.mobile.R;
import cdiscount.mobile.activity.base.CDiscountBaseActivity;
import cdiscount.mobile.helpers.ConfigHelper;
import cdiscount.mobile.models.Services.Product.InnerModels.Response.Product;
import cdiscount.mobile.models.config.enums.ConfigUrl;

import com.facebook.Session;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharingDialogFragment extends CDiscountDialogFragment {

    private static final String ARG_PRODUCT_NAME = "productName";
    private static final String ARG_PRODUCT_ID = "productId";
    private static final String ARG_PRODUCT_IMG = "productImg";
    private static final String ARG_PRODUCT_DESC = "productDesc";
    private static final String ARG_PRODUCT_SUBJECT = "productSubject";
    private static final String ARG_PRODUCT_CONTENT_MAIL = "productMail";
    private static final String ARG_PRODUCT_CONTENT_SMS = "productSMS";

    public final static String TAG = SharingDialogFragment.class.getSimpleName();

    /**
     * Labels in the order of the click switch indices 0 to 3; set in onCreateDialog before either
     * dialog is built.
     */
    private String[] items;
    public enum SHARE_TYPE { Application, Product }

    /**
     * With a null product no arguments are stored, so getArgProductId returns null and the app
     * share dialog is shown. The image argument is stored only when the product has at least one
     * media and a main media.
     */
    public static SharingDialogFragment newInstance(Product product, String pDemandProductMailSubject, String pDemandProductMailBody, String pDemandproductSMSBody) {
        SharingDialogFragment frag = new SharingDialogFragment();
        Bundle args = new Bundle();
        if (product != null) {
            args.putString(ARG_PRODUCT_SUBJECT, pDemandProductMailSubject);
            args.putString(ARG_PRODUCT_CONTENT_MAIL, pDemandProductMailBody);
            args.putString(ARG_PRODUCT_CONTENT_SMS, pDemandproductSMSBody);
            args.putString(ARG_PRODUCT_ID, product.getProductId());
            args.putString(ARG_PRODUCT_NAME, product.getName());
            // getDescriptions() and getMedias() are dereferenced without checks, so a product must
            // carry both.
            args.putString(ARG_PRODUCT_DESC, product.getDescriptions().getFull());
            if (product.getMedias().getCount() > 0 && product.getMedias().getMainMedia() != null)
                args.putString(ARG_PRODUCT_IMG, product.getMedias().getMainMedia().getUrl());
        }
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final String appPackageName = getActivity().getPackageName();

        // add param : application id
        final Map<String, Object> urlParamsMap = new HashMap<String, Object>();
        // The package name goes into the ID parameter of the ShareAppLink URL used by each app
        // share.
        urlParamsMap.put("ID", appPackageName);

        // Built before the product check, because createProductShareDialog reads this field.
        items = new String[]{
                getString(R.string.share_twitter),
                getString(R.string.share_facebook),
                getString(R.string.share_sms),
                getString(R.string.share_email)};

        Dialog shareDialog = null;
        if (getArgProductId() != null) {
            shareDialog = createProductShareDialog();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.menu_share)
                    .setItems(items, new DialogInterface.OnClickListener() {
                        // which is the index of the tapped label in items: 0 Twitter, 1 Facebook,
                        // 2 SMS, 3 email.
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            switch (which) {
                                case 0:
                                    Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("text/plain");
                                    intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_twitter_text, ConfigHelper.getWebviewUrl(ConfigUrl.ShareAppLink, urlParamsMap)));

                                    boolean resolved = false;
                                    // Lists the activities that can take this text intent, to find
                                    // an installed Twitter client.
                                    List<ResolveInfo> resolvedInfoList = getActivity().getPackageManager().queryIntentActivities(intent, 0x10000);
                                    for (ResolveInfo resolveInfo : resolvedInfoList) {
                                        // The first activity whose package starts with
                                        // com.twitter.android is made the explicit target; if none
                                        // matches, a toast reports the error and no activity
                                        // starts.
                                        if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
                                            intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                                            resolved = true;
                                            break;
                                        }
                                    }
                                    if (resolved) {
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(getActivity(), R.string.share_twitter_error, Toast.LENGTH_LONG).show();
                                    }
                                    break;
                                case 1:
                                    facebookFeedDialog(SHARE_TYPE.Application);
                                    break;
                                case 2:
                                    // If SDK < KitKat
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                                        smsIntent.setData(Uri.parse("sms:"));
                                        // The SMS body reuses the same text and link as the
                                        // Twitter share.
                                        smsIntent.putExtra("sms_body", getResources().getString(R.string.share_twitter_text, ConfigHelper.getWebviewUrl(ConfigUrl.ShareAppLink, urlParamsMap)));
                                        getActivity().startActivity(smsIntent);

                                    } else {
                                        // If SDK >= KitKat and there is a default SMS app, open the app
                                        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getActivity());
                                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                        sendIntent.setType("text/plain");
                                        sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_twitter_text, ConfigHelper.getWebviewUrl(ConfigUrl.ShareAppLink, urlParamsMap)));

                                        if (defaultSmsPackageName != null) // Can be null in case that there is no default, then the user would be able to choose any app that support this intent.
                                        {
                                            sendIntent.setPackage(defaultSmsPackageName);
                                        }
                                        getActivity().startActivity(sendIntent);

                                    }
                                    break;
                                case 3:
                                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                    // The HTML text is converted with Html.fromHtml, so mail
                                    // clients get a styled body, and the chooser lets the user
                                    // pick one.
                                    sendIntent.setType("text/html");
                                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_title));
                                    Spanned htmlBody = Html.fromHtml(getResources().getString(R.string.share_email_text, ConfigHelper.getWebviewUrl(ConfigUrl.ShareAppLink, urlParamsMap)));
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, htmlBody);
                                    startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via_email)));
                                    break;
                            }
                        }
                    });
            shareDialog = builder.create();
        }

        return shareDialog;
    }

    /**
     * Same four choices for a product: Twitter posts the name and the product URL, Facebook shares
     * the product, and SMS and email send the texts that were passed to newInstance.
     */
    private Dialog createProductShareDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.share)
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The 'which' argument contains the index position
                        // of the selected item
                        switch (which) {
                            case 0:
                                // The product id goes into the SKU parameter of the
                                // ShareProductStrictUrl link.
                                Map<String, Object> urlParamsMap = new HashMap<String, Object>();
                                urlParamsMap.put("SKU", getArgProductId());
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                // Example: a product named Lamp gives "Lamp " followed by the
                                // product URL.
                                intent.putExtra(Intent.EXTRA_TEXT, getArgProductName() + " " + ConfigHelper.getWebviewUrl(ConfigUrl.ShareProductStrictUrl, urlParamsMap));

                                boolean resolved = false;
                                List<ResolveInfo> resolvedInfoList = getActivity().getPackageManager().queryIntentActivities(intent, 0x10000);
                                for (ResolveInfo resolveInfo : resolvedInfoList) {
                                    if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
                                        intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                                        resolved = true;
                                        break;
                                    }
                                }
                                if (resolved) {
                                    startActivity(intent);
                                } else {
                                    Toast.makeText(getActivity(), R.string.share_twitter_error, Toast.LENGTH_LONG).show();
                                }
                                break;
                            case 1:
                                facebookFeedDialog(SHARE_TYPE.Product);
                                break;
                            case 2:
                                // If SDK < KitKat
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                                    smsIntent.setData(Uri.parse("sms:"));
                                    // Null if newInstance got a null SMS body; the SMS app then
                                    // opens without text.
                                    smsIntent.putExtra("sms_body", getArguments().getString(ARG_PRODUCT_CONTENT_SMS));
                                    getActivity().startActivity(smsIntent);

                                } else {
                                    // If SDK >= KitKat and there is a default SMS app, open the app
                                    String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getActivity());
                                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                    sendIntent.setType("text/plain");
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, getArguments().getString(ARG_PRODUCT_CONTENT_SMS));

                                    if (defaultSmsPackageName != null) // Can be null in case that there is no default, then the user would be able to choose any app that support this intent.
                                    {
                                        sendIntent.setPackage(defaultSmsPackageName);
                                    }
                                    getActivity().startActivity(sendIntent);

                                }
                                break;
                            case 3:
                                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                sendIntent.setType("text/html");
                                // Subject and body are the caller's texts; the app share uses
                                // fixed string resources instead.
                                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getArguments().getString(ARG_PRODUCT_SUBJECT));
                                Spanned htmlBody = Html.fromHtml(getArguments().getString(ARG_PRODUCT_CONTENT_MAIL));
                                sendIntent.putExtra(Intent.EXTRA_TEXT, htmlBody);
                                startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via_email)));

                                break;
                        }
                    }
                });
        return builder.create();
    }

    /**
     * Each getter returns null when there are no arguments or the key is missing, as in the app
     * share case.
     */
    private String getArgProductName() {
        return getArguments() != null ? getArguments().getString(ARG_PRODUCT_NAME) : null;
    }

    private String getArgProductId() {
        return getArguments() != null ? getArguments().getString(ARG_PRODUCT_ID) : null;
    }

    private String getArgProductImg() {
        return getArguments() != null ? getArguments().getString(ARG_PRODUCT_IMG) : null;
    }

    private String getArgProductDesc() {
        return getArguments() != null ? getArguments().getString(ARG_PRODUCT_DESC) : null;
    }

    /**
     * Shares the application or the product on Facebook, opening a session first if none is open.
     *
     * @param shareType what to share
     */
    private void facebookFeedDialog(SHARE_TYPE shareType) {
        // A cached session is tried only when no session is active.
        Session session = Session.getActiveSession();
        if (session == null) {
            session = Session.openActiveSessionFromCache(getActivity());
        }
        final Map<String, Object> paramsMap = new HashMap<String, Object>();
        // SKU is set even for the app share, where the product id is null; that map is then only
        // used when a session has to be opened.
        paramsMap.put("SKU", getArgProductId());

        // With an open session the host activity shares at once; otherwise it opens a session and
        // gets the share type and product data to continue. The host must be a
        // CDiscountBaseActivity.
        if (session != null && session.isOpened()) {
            switch (shareType) {
                case Application:
                    ((CDiscountBaseActivity)getActivity()).shareAppOnFacebook();
                    break;
                case Product:
                    ((CDiscountBaseActivity)getActivity()).shareProductOnFacebook(getArgProductName(), getArgProductDesc(), ConfigHelper.getWebviewUrl(ConfigUrl.ShareProductStrictUrl, paramsMap), getArgProductImg());
                    break;
            }
        } else {
            ((CDiscountBaseActivity)getActivity()).openFacebookSession(shareType, getArgProductName(), getArgProductDesc(), ConfigHelper.getWebviewUrl(ConfigUrl.ShareProductStrictUrl, paramsMap), getArgProductImg());
        }
    }
}
