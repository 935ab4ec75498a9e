/*
 * Turns a decoded barcode into a confirmation dialog. createResultDialog lets ZXing's ResultParser
 * classify the raw result, then picks a per-type helper that puts the raw text in the message and
 * attaches an open (or copy) listener and a cancel listener. Those listeners later either launch
 * an intent and finish the capture activity, or dismiss and restart the preview. getQrCodeId is a
 * separate path that pulls a numeric id out of profile, group and wall URLs and records which kind
 * matched in the shared static resultType.
 */
package com.meltavex.mobile.android.barcode;

import android.app.AlertDialog;
import android.net.Uri;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.meltavex.mobile.android.R;

public class ScanResultParser {
    /**
     * Kind of the id last matched by getQrCodeId: "profile", "group" or "publicaccount". It starts
     * as "normal", and a call that matches nothing leaves the previous value in place.
     */
    public static String resultType = "normal";

    public ScanResultParser() {
    }

    /**
     * Fills the caller's builder and returns the created dialog. It returns null when parsing
     * yields null, or when a URI result has a scheme other than market, http, https, ftp or
     * mailto, because that branch has no else and falls through to the final return.
     */
    public static AlertDialog createResultDialog(CaptureActivity activity,
            AlertDialog.Builder builder,

            Result rawResult) {
        ParsedResult result = parseResult(rawResult);
        if (result != null) {
            ParsedResultType type = result.getType();

            // Every dialog shows and acts on the raw decoded text, not on the fields of the parsed
            // result.
            String resultString = rawResult.getText();
            if (ParsedResultType.URI == type) {
                Uri uri = Uri.parse(resultString);
                // A URI without a scheme is treated as an empty scheme, so none of the checks
                // below match and the method returns null.
                String scheme = uri.getScheme() != null ? uri.getScheme() : "";
                // These are exact, case-sensitive comparisons; a scheme written as "HTTP" matches
                // none of them.
                if ((scheme.equals("market")))
                    return createMarketDialog(activity, builder, resultString);
                else if ((scheme.equals("http") || scheme.equals("https") || scheme
                        .equals("ftp")))
                    return createWebDialog(activity, builder, resultString);
                else if (scheme.equals("mailto"))
                    return createEmailDialog(activity, builder, resultString);
            } else if (ParsedResultType.SMS == type) {
                return createSmsDialog(activity, builder, resultString);
            } else if (ParsedResultType.TEL == type) {
                return createTelDialog(activity, builder, resultString);
            } else if (ParsedResultType.GEO == type) {
                return createGeoDialog(activity, builder, resultString);
            } else if (ParsedResultType.EMAIL_ADDRESS == type) {
                // Plain email addresses share the mailto dialog, so both are opened through the
                // same SENDTO listener.
                return createEmailDialog(activity, builder, resultString);
            } else {
                // Any other parsed type gets the text dialog, whose positive button copies instead
                // of opening.
                return createTextDialog(activity, builder, resultString);
            }

        }
        return null;
    }

    public static long getQrCodeId(String result) {
        String resultStr = " .ScanResultParser.getRenrenUid result = " + result;
        // Split URL segments: [scheme, "", host, "qr", kind, id, ...]
        String[] s = result.split("/");
        if (s != null) {
            for (String str : s) {
                resultStr += " result s = " + str;
            }
            // The host must match exactly, and for profile and group the id is always s[5]; any
            // further segments are ignored.
            if (s.length >= 6 && s[2].equals("mt.sns.example")
                    && s[3].equals("qr") && s[4].equals("profile")) {
                try {
                    // A non-numeric segment such as "123?x=1" throws NumberFormatException, which
                    // is caught, leaving resultType unchanged and ending at the -1 return.
                    long uid = Long.valueOf(s[5]);
                    resultType = "profile";
                    return uid;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (s.length >= 6 && s[2].equals("mt.sns.example")
                    && s[3].equals("qr") && s[4].equals("group")) {
                try {
                    long uid = Long.valueOf(s[5]);
                    resultType = "group";
                    return uid;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (s.length >= 7 && "mt.sns.example".equals(s[2])
                    && "qr".equals(s[3]) && "renrenwall".equals(s[4])
                    && "activity".equals(s[6])) {
                try {
                    long uid = Long.parseLong(s[s.length - 1]);

                    resultType = "publicaccount";
                    return uid;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return -1;
    }

    /**
     * Delegates to ZXing's ResultParser, whose ParsedResultType drives the branch choice in
     * createResultDialog.
     */
    private static ParsedResult parseResult(Result theResult) {
        return ResultParser.parseResult(theResult);
    }

    /**
     * Each helper mutates the builder passed in: message, a positive button and a negative button,
     * then create(). The builder keeps earlier settings, so a reused builder carries over anything
     * these calls do not overwrite.
     */
    private static AlertDialog createWebDialog(CaptureActivity activity,
            AlertDialog.Builder builder, String theResult) {
        builder.setMessage(theResult);
        builder.setPositiveButton(R.string.button_open,
                new WebOpenListener(theResult, activity));
        builder.setNegativeButton(R.string.button_cancel,
                new WebCancelListener(activity));
        return builder.create();
    }

    /**
     * Market URIs reach here only when the scheme is exactly "market"; the open listener passes
     * the text on unchanged.
     */
    private static AlertDialog createMarketDialog(CaptureActivity activity,
            AlertDialog.Builder builder, String theResult) {
        builder.setMessage(theResult);
        builder.setPositiveButton(R.string.button_open,
                new MarketOpenListener(theResult, activity));
        builder.setNegativeButton(R.string.button_cancel,
                new MarketCancelListener(activity));
        return builder.create();
    }

    private static AlertDialog createSmsDialog(CaptureActivity activity,
            AlertDialog.Builder builder, String theResult) {
        builder.setMessage(theResult);
        builder.setPositiveButton(R.string.button_open,
                new SmsOpenListener(theResult, activity));
        builder.setNegativeButton(R.string.button_cancel,
                new SmsCancelListener(activity));
        return builder.create();
    }

    private static AlertDialog createTelDialog(CaptureActivity activity,
            AlertDialog.Builder builder, String theResult) {
        builder.setMessage(theResult);
        builder.setPositiveButton(R.string.button_open,
                new TelOpenListener(theResult, activity));
        builder.setNegativeButton(R.string.button_cancel,
                new TelCancelListener(activity));
        return builder.create();
    }

    private static AlertDialog createEmailDialog(CaptureActivity activity,
            AlertDialog.Builder builder, String theResult) {
        builder.setMessage(theResult);
        builder.setPositiveButton(R.string.button_open,
                new EmailOpenListener(theResult, activity));
        builder.setNegativeButton(R.string.button_cancel,
                new EmailCancelListener(activity));
        return builder.create();
    }

    /**
     * The only helper whose positive button is a copy action; TextCopyListener takes the activity
     * first and the text second, unlike the open listeners.
     */
    private static AlertDialog createTextDialog(CaptureActivity activity,
            AlertDialog.Builder builder, String theResult) {
        builder.setMessage(theResult);
        builder.setPositiveButton(R.string.button_copy,
                new TextCopyListener(activity, theResult));
        builder.setNegativeButton(R.string.button_cancel,
                new TextCancelListener(activity));
        return builder.create();
    }

    private static AlertDialog createGeoDialog(CaptureActivity activity,
            AlertDialog.Builder builder, String theResult) {
        builder.setMessage(theResult);
        builder.setPositiveButton(R.string.button_open,
                new GeoOpenListener(theResult, activity));
        builder.setNegativeButton(R.string.button_cancel,
                new GeoCancelListener(activity));
        return builder.create();
    }
}
