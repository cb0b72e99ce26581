/*
 * Starts share flows that carry one text message through mail, two apps with fixed package names,
 * or SMS. The two app methods call isInstalled, then Utility.isOnline, and only then fire an
 * ACTION_SEND aimed at that package. A missing app or no connection shows a toast instead. Mail
 * goes through a chooser over a mailto: URI after the same online check. SMS skips both checks,
 * tries a typed view intent and falls back to smsto:. Other exceptions are only printed.
 */
package com.ff.predictionpundit.app.commons;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.ff.predictionpundit.app.R;

public class ShareUtility {

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, so the result is true
     * only when the lookup returns; the returned info and the GET_ACTIVITIES flag play no part in
     * the answer.
     */
    public static boolean isInstalled(Context context, String packageName)
    {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Offline shows the no-internet toast and nothing is sent; if no activity can take the
     * chooser, the exception is only printed and the user sees nothing.
     */
    public static void shareOnEmail(Context mContext, String mMessage)
    {
        try
        {
            if(Utility.isOnline(mContext))
            {
                // set parameters for mail
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A bare mailto: leaves the recipient empty for the user, and with ACTION_VIEW the
                // chooser offers only apps that handle mailto links.
                Uri uri = Uri.parse("mailto:");
                String subject = mContext.getResources().getString(R.string.share_app_subject);
                String body = mMessage;

                // construct intent with parameters
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, body);
                intent.setData(uri);
                mContext.startActivity(Intent.createChooser(intent, "Send mail.."));
            }
            else
            {
                Toast.makeText(mContext,mContext.getString(R.string.msg_no_internet),Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The install check comes first, so with the app missing the user gets the not-installed toast
     * even while offline.
     */
    public static void shareOnGPlus(Context mContext, String mMessage)
    {
        if(isInstalled(mContext,"com.google.android.apps.plus"))
        {
            try
            {
                if(Utility.isOnline(mContext))
                {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    // setPackage limits delivery to this one package; without it any text/plain
                    // receiver could take the intent.
                    shareIntent.setPackage("com.google.android.apps.plus");

                    String subject = mContext.getResources().getString(R.string.share_app_subject);
                    String body =  mMessage;

                    // construct intent with parameters
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, body);
                    mContext.startActivity(shareIntent);
                }
                else
                {
                    Toast.makeText(mContext,mContext.getString(R.string.msg_no_internet),Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(mContext,mContext.getString(R.string.msg_app_not_install), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same install-then-online order as shareOnGPlus, but only EXTRA_TEXT is sent, with no
     * subject.
     */
    public static void shareOnWhatsApp(Context mContext, String mMessage)
    {
        if(isInstalled(mContext, "com.whatsapp"))
        {
            try
            {
                if(Utility.isOnline(mContext))
                {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.setPackage("com.whatsapp");
                    intent.putExtra(Intent.EXTRA_TEXT, mMessage);
                    mContext.startActivity(intent);
                }
                else
                {
                    Toast.makeText(mContext,mContext.getString(R.string.msg_no_internet),Toast.LENGTH_LONG).show();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            Toast.makeText(mContext,mContext.getString(R.string.msg_app_not_install), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Unlike the other methods there is no online or install check; an ActivityNotFoundException
     * from the first intent falls through to the smsto: fallback, and any other exception is only
     * printed.
     */
    public static void shareOnMessage(Context mContext, String mMessage)
    {
        try
        {
            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
            smsIntent.putExtra("sms_body", mMessage);
            smsIntent.setType("vnd.android-dir/mms-sms");
            mContext.startActivity(smsIntent);
        }
        catch (ActivityNotFoundException ex)
        {
            // smsto: with no number opens a composer with the recipient left blank and the body
            // taken from sms_body.
            Uri uri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            intent.putExtra("sms_body", mMessage);
            // With no app for either intent, the user sees the not-installed toast.
            try
            {
                mContext.startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                Toast.makeText(mContext,mContext.getString(R.string.msg_app_not_install), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
