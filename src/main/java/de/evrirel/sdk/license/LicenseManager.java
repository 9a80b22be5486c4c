/*
 * Builds an HTML page listing third-party licenses from XML resources and caches it in the default
 * SharedPreferences. The caller sets optional colors, fonts and CSS on the manager and then calls
 * generateLicenseDocAsync. That method copies the set values into a LicenseDocCreatorAsyncTask and
 * runs it. In the background the task parses each resource field whose name starts with the
 * configured prefix into the manager's license and description lists, then fills placeholders in
 * string-resource templates to produce the page. On success the callback stores the page under the
 * preference key, where the static getLicenseDoc reads it back.
 */
package de.evrirel.sdk.license;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Base64;

import de.evrirel.sdk.utility.logger.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Manages the complete creation and display of the list containing all 3rd party software licenses
 * used by the app
 */
public class LicenseManager {

    /**
     * Both lists belong to the manager and are filled by the task; entries refer to descriptions
     * by their position in mDescriptionList, which is only ever appended to.
     */
    private List<LicenseElement> mLicenseList = new ArrayList<>();
    private List<String> mDescriptionList = new ArrayList<>();

    private Context mContext;
    private String mAppName;
    private Field[] mFields;

    /**
     * Static, so one key is shared by every manager and by getLicenseDoc; after setVersionNumber
     * replaces it, a doc cached under an earlier key is not found.
     */
    private static String mLicenseDocPrefKey = "LICENSE_HTML_DOC";

    private static String mAppVersionNumber;

    public void setAdditionalCSS(String additionalCSS) {
        this.mAdditionalCSS = additionalCSS;
    }

    public void useDefaultCSS(boolean useDefaultCSS) {
        this.mUseDefaultCSS = useDefaultCSS;
    }

    /**
     * Passed to the task in generateLicenseDocAsync; when false the task leaves out the default
     * CSS and ignores all font and color settings.
     */
    private boolean mUseDefaultCSS = true;
    private String mAdditionalCSS;

    private String mNormalTextColor;

    public void setNormalTextColor(String normalTextColor) {
        this.mNormalTextColor = normalTextColor;
    }

    public void setLinkColor(String linkColor) {
        this.mLinkColor = linkColor;
    }

    private String mLinkColor;

    public void setTextColor(String textColor) {
        this.mTextColor = textColor;
    }

    private String mTextColor;

    public void setBackgroundColor(String backgroundColor) {
        this.mBackgroundColor = backgroundColor;
    }

    private String mBackgroundColor;

    /**
     * The family stays on the manager only: the task reads mBoldFontFamily from this enclosing
     * instance while it builds the page, and uses the font only when both file name and family are
     * set.
     */
    public void setBoldFontFileName(String boldFontFileName, String fontFamilyBold) {
        this.mBoldFontFileName = boldFontFileName;
        this.mBoldFontFamily = fontFamilyBold;
    }

    private String mBoldFontFileName;
    private String mBoldFontFamily;

    /**
     * Same arrangement as the bold font: the task receives the file name, and reads
     * mRegularFontFamily from the manager.
     */
    public void setRegularFontFileName(String regularFontFileName, String fontFamilyRegular) {
        this.mRegularFontFileName = regularFontFileName;
        this.mRegularFontFamily = fontFamilyRegular;
    }

    private String mRegularFontFileName;
    private String mRegularFontFamily;

    /**
     * Changes the static preference key, e.g. version 7 gives LICENSE_HTML_DOC_7; call it before
     * generateLicenseDocAsync and getLicenseDoc so both use the same key.
     */
    public static void setVersionNumber(String versionNumber) {
        LicenseManager.mAppVersionNumber = versionNumber;
        mLicenseDocPrefKey = "LICENSE_HTML_DOC_"+LicenseManager.mAppVersionNumber;
    }

    public static String getLicenseDoc(Context context){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null until a generated doc has been stored under the current key.
        return sharedPref.getString(mLicenseDocPrefKey,null);
    }

    /**
     * Creates the html formatted license list in a doc-string and caches it in the
     * SharedPreferences with the key mLicenseDocPrefKey.
     * @param context The current context
     * @param resourceFields All resource fields pointing to the license files
     * @param appName The name of the hosting app (Leave null to take the default name)
     */
    public void generateLicenseDocAsync(Context context, Field[] resourceFields, String appName){
        // Kept on the manager because the success callback below reads mContext when the task
        // finishes.
        mContext = context;
        mFields = resourceFields;
        mAppName = appName;
        // The task is constructed here on the calling thread, so its constructor's resource
        // lookups and logo encoding run before execute.
        LicenseDocCreatorAsyncTask licenseDocCreatorAsyncTask = new LicenseDocCreatorAsyncTask(new LicenseDocCreatedCallback() {
            @Override
            public void onSuccess(String htmlDoc) {
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);
                // apply updates the in-memory preferences at once and writes to disk
                // asynchronously.
                sharedPref.edit().putString(mLicenseDocPrefKey, htmlDoc).apply();
            }

            @Override
            public void onFailure(Exception e) {
                L.e(e.getMessage());
            }
        }, mFields, mContext.getResources(), mAppName);



        // Only non-null values are copied, so unset colors keep the task's own defaults (black
        // background, white text and links) and unset font files stay null.
        if (mBackgroundColor != null)
            licenseDocCreatorAsyncTask.setBackgroundColor(mBackgroundColor);
        if (mTextColor != null)
            licenseDocCreatorAsyncTask.setTextColor(mTextColor);
        if (mNormalTextColor != null)
            licenseDocCreatorAsyncTask.setNormalTextColor(mNormalTextColor);
        if (mLinkColor != null)
            licenseDocCreatorAsyncTask.setLinkColor(mLinkColor);
        if (mRegularFontFileName != null)
            licenseDocCreatorAsyncTask.setRegularFontFileName(mRegularFontFileName);
        if (mBoldFontFileName != null)
            licenseDocCreatorAsyncTask.setBoldFontFileName(mBoldFontFileName);

        // Copied every time, since it is a primitive that defaults to true on both sides.
        licenseDocCreatorAsyncTask.useDefaultCSS(mUseDefaultCSS);
        if (mAdditionalCSS != null)
            licenseDocCreatorAsyncTask.setAdditionalCSS(mAdditionalCSS);


        // An AsyncTask can run only once, which is why each call builds a new task.
        licenseDocCreatorAsyncTask.execute();
    }


    /**
     * Non-static inner class: besides its own copies of the style settings, it reads and fills the
     * manager's mLicenseList and mDescriptionList and reads the manager's font family fields.
     */
    class LicenseDocCreatorAsyncTask extends AsyncTask<Void,Void,String>{

        final private String LICENSE_FILE_PREFIX;
        final private String DEFAULT_APP_NAME;
        LicenseDocCreatedCallback mCallback;
        Resources mResources;
        Field[] mFields;
        private String mAppName;

        private String mAEVLogoBASE64;
        private String mQMLogoBASE64;

        /**
         * Defaults used when the manager leaves a color unset; these fields shadow the manager's
         * fields of the same name.
         */
        private String mBackgroundColor = "#000000";
        private String mTextColor = "#FFFFFF";
        private String mLinkColor = "#FFFFFF";
        private String mNormalTextColor = "#FFFFFF";
        private boolean mUseDefaultCSS = true;
        private String mAdditionalCSS;

        public void useDefaultCSS(boolean useDefaultCSS) {
            this.mUseDefaultCSS = useDefaultCSS;
        }

        public void setAdditionalCSS(String additionalCSS) {
            this.mAdditionalCSS = additionalCSS;
        }

        public void setNormalTextColor(String normalTextColor) {
            this.mNormalTextColor = normalTextColor;
        }

        public void setLinkColor(String linkColor) {
            this.mLinkColor = linkColor;
        }

        public void setTextColor(String textColor) {
            this.mTextColor = textColor;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.mBackgroundColor = backgroundColor;
        }

        public void setBoldFontFileName(String boldFontFileName) {
            this.mBoldFontFileName = boldFontFileName;
        }

        private String mBoldFontFileName;

        public void setRegularFontFileName(String regularFontFileName) {
            this.mRegularFontFileName = regularFontFileName;
        }

        private String mRegularFontFileName;

        /**
         * Resolves the file prefix, the default app name and both logo data URIs at construction,
         * so buildHTMLDoc only has to insert them.
         */
        public LicenseDocCreatorAsyncTask(LicenseDocCreatedCallback callback, Field[] resourceFields, Resources resources, String appName) {
            mCallback = callback;
            mFields = resourceFields;
            mResources = resources;
            mAppName = appName;
            LICENSE_FILE_PREFIX = mResources.getString(R.string.license_file_prefix);
            DEFAULT_APP_NAME = mResources.getString(R.string.default_app_name);
            mAEVLogoBASE64 = "data:image/jpg;base64,"+encodeBitmapResourceToBASE64(R.drawable.aev_logo);
            mQMLogoBASE64 = "data:image/jpg;base64,"+encodeBitmapResourceToBASE64(R.drawable.quartett_mobile_logo);
        }

        /**
         * Decodes the drawable and re-encodes it as PNG, where the quality of 100 has no effect
         * for a lossless format. It returns the bytes as Base64 text; Base64.DEFAULT inserts line
         * breaks, and the caller embeds the text as it is.
         */
        private String encodeBitmapResourceToBASE64(int resourceID){
            Bitmap bitmap = BitmapFactory.decodeResource(mResources, resourceID);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Parsing has to finish first, because buildHTMLDoc walks the lists it fills.
            loadLicensesFromResources(mFields);
            return buildHTMLDoc();
        }

        /**
         * Fills the head template, then appends one block per description: each license whose
         * index matches, in list order, followed by the shared description text and a rule; the
         * tail template comes last. For example, if files A and C share text X and B has text Y, X
         * gets index 0 and Y index 1, giving A, C, X, rule, B, Y, rule.
         */
        private String buildHTMLDoc() {

            StringBuilder sb = new StringBuilder();

            String htmlDocHeader = mResources.getString(R.string.license_doc_head);
            String licenseNamePrefix = mResources.getString(R.string.license_name_prefix);
            // A null app name falls back to the default name resource, both in the header and in
            // each license's name prefix.
            if (mAppName == null){
                htmlDocHeader = htmlDocHeader.replace("[[APP_NAME]]", DEFAULT_APP_NAME);
                licenseNamePrefix = licenseNamePrefix.replace("[[APP_NAME]]", DEFAULT_APP_NAME);
            } else {
                htmlDocHeader = htmlDocHeader.replace("[[APP_NAME]]", mAppName);
                licenseNamePrefix = licenseNamePrefix.replace("[[APP_NAME]]", mAppName);
            }

            if (mAdditionalCSS != null){
                htmlDocHeader = htmlDocHeader.replace("[[ADDITIONAL_CSS]]", mAdditionalCSS);
            } else {
                // With no extra CSS the placeholder is replaced by an empty string rather than
                // left in the page.
                htmlDocHeader = htmlDocHeader.replace("[[ADDITIONAL_CSS]]", "");
            }

            htmlDocHeader = htmlDocHeader.replace("[[AEV_LOGO]]", mAEVLogoBASE64);
            htmlDocHeader = htmlDocHeader.replace("[[QM_LOGO]]", mQMLogoBASE64);


            if (mUseDefaultCSS){


                // Inserted before the font and color replacements, so any of their placeholders
                // that the default CSS brings in are filled as well.
                htmlDocHeader = htmlDocHeader.replace("[[DEFAULT_CSS]]", mResources.getString(R.string.default_css));

                // Without both a file name and a family, the whole src declaration is removed
                // instead of being filled.
                if (mRegularFontFileName != null && mRegularFontFamily != null) {
                    htmlDocHeader = htmlDocHeader.replace("[[FONT_NAME]]", mRegularFontFileName);
                    htmlDocHeader = htmlDocHeader.replace("[[FONT_FAMILY]]", mRegularFontFamily);
                } else {
                    htmlDocHeader = htmlDocHeader.replace("src: url('[[FONT_NAME]]');", "");
                }

                if (mBoldFontFileName != null && mBoldFontFamily != null) {
                    htmlDocHeader = htmlDocHeader.replace("[[FONT_BOLD_NAME]]", mBoldFontFileName);
                    htmlDocHeader = htmlDocHeader.replace("[[FONT_BOLD_FAMILY]]", mBoldFontFamily);
                } else {
                    htmlDocHeader = htmlDocHeader.replace("src: url('[[FONT_BOLD_NAME]]');", "");
                }

                // Inside the default-CSS branch, so when default CSS is off the colors are never
                // applied.
                if (mBackgroundColor != null)
                    htmlDocHeader = htmlDocHeader.replace("[[BG_COLOR]]", mBackgroundColor);
                if (mTextColor != null)
                    htmlDocHeader = htmlDocHeader.replace("[[TEXT_COLOR]]", mTextColor);
                if (mNormalTextColor != null)
                    htmlDocHeader = htmlDocHeader.replace("[[NORMAL_TEXT_COLOR]]", mNormalTextColor);
                if (mLinkColor != null)
                    htmlDocHeader = htmlDocHeader.replace("[[LINK_COLOR]]", mLinkColor);
            } else {
                htmlDocHeader = htmlDocHeader.replace("[[DEFAULT_CSS]]", "");
            }
            sb.append(htmlDocHeader);

            // Loops over descriptions and scans all licenses for each one, so the cost is
            // descriptions times licenses; licenses with the same description text end up together
            // above it.
            for (int id = 0; id < mDescriptionList.size(); id++) {
                for (LicenseElement element : mLicenseList) {
                    if (element.getDescriptionID() == id) {
                        sb.append(licenseNamePrefix);
                        sb.append(element.getName());
                        sb.append(mResources.getString(R.string.license_name_suffix));
                        sb.append("<tr><td>");
                        sb.append(element.getTitle());
                        sb.append("</td></tr>");
                        // An empty disclaimer is non-null, so it still produces an empty row.
                        if (element.getDisclaimer() != null) {
                            sb.append("<tr><td>");
                            sb.append(element.getDisclaimer());
                            sb.append("</td></tr>");
                        }
                        sb.append("</table>");
                    }
                }
                sb.append(mDescriptionList.get(id));
                sb.append("<br/>");
                sb.append("<hr>");

            }

            sb.append(mResources.getString(R.string.license_doc_tail));

            return sb.toString();
        }

        /**
         * Reads each matching field's int value as an XML resource id and walks that file with a
         * pull parser, building one LicenseElement per License tag and recording its description
         * by index.
         */
        private void loadLicensesFromResources(Field[] resourceFields) {
            for (Field field : resourceFields) {
                // Fields whose names lack the prefix are skipped, so the array may hold every
                // resource id of a class.
                if (field.getName().startsWith(LICENSE_FILE_PREFIX)) {

                    LicenseElement element = new LicenseElement();

                    int resID = 0;
                    try {
                        // The field is static, so the argument passed here is not used for the
                        // read; an access error is reported through the callback from the
                        // background thread.
                        resID = field.getInt(field);
                    } catch (IllegalAccessException e) {
                        mCallback.onFailure(e);
                    }
                    XmlResourceParser xml = mResources.getXml(resID);

                    // Starts at -1 so the loop runs at least once; it ends when next reaches
                    // END_DOCUMENT.
                    int eventType = -1;
                    while (eventType != XmlResourceParser.END_DOCUMENT) {
                        try {
                            if (xml != null) {

                                if (xml.getEventType() == XmlResourceParser.START_TAG && xml.getName() != null) {
                                    if (xml.getName().equals("License")) {
                                        // A fresh element for each License tag, so values from an
                                        // earlier license in the same file do not carry over.
                                        element = new LicenseElement();
                                        xml.next();
                                    }
                                    if (xml.getName().equals("Title")) {
                                        // Each value tag advances once to reach its text. An empty
                                        // tag lands on its END_TAG, whose text is null, so the
                                        // title becomes empty and the entry is rejected later.
                                        xml.next();
                                        if (xml.getText() == null) {
                                            element.setTitle("");
                                        } else {
                                            element.setTitle(xml.getText());
                                        }
                                    } else if (xml.getName().equals("Name")) {
                                        xml.next();
                                        if (xml.getText() == null) {
                                            element.setName("");
                                        } else {

                                            element.setName(xml.getText());
                                        }
                                    } else if (xml.getName().equals("Description")) {
                                        xml.next();
                                        if (xml.getText() == null) {
                                            element.setDescriptionID(-1);
                                        } else {
                                            // Identical description text is stored once: a second
                                            // license with the same text gets the index of the
                                            // first, e.g. 0.
                                            if (!mDescriptionList.contains(xml.getText())) {
                                                mDescriptionList.add(xml.getText());
                                            }
                                            element.setDescriptionID(mDescriptionList.indexOf(xml.getText()));
                                        }
                                    } else if (xml.getName().equals("Disclaimer")) {
                                        xml.next();
                                        // Treats the literal text "null" like a missing disclaimer
                                        // and stores an empty string.
                                        if (xml.getText() == null || xml.getText().equals("null")) {
                                            element.setDisclaimer("");
                                        } else {
                                            element.setDisclaimer(xml.getText());
                                        }
                                    }
                                }
                                if (xml.getEventType() == XmlResourceParser.END_TAG && xml.getName() != null) {
                                    if (xml.getName().equals("License")) {
                                        // An entry is added only when its name and title are
                                        // non-empty and its description index is in the list; an
                                        // empty Description tag (index -1), or none while the list
                                        // is empty, leaves the entry out.
                                        if (!element.getName().equals("") && !element.getTitle().equals("") && element.getDescriptionID() >= 0 && element.getDescriptionID() < mDescriptionList.size()) {

                                            // equals ignores the description index, so a later
                                            // entry with the same name, title and disclaimer but a
                                            // different description is dropped.
                                            if (!mLicenseList.contains(element))
                                                mLicenseList.add(element);

                                        }
                                    }
                                }
                            }

                            // Advances past the current event on every path, including after the
                            // value reads above.
                            xml.next();
                            eventType = xml.getEventType();
                        } catch (
                                XmlPullParserException e
                                )

                        {
                            // A parse or read error stops only the current file; the remaining
                            // fields are still processed, and the page is still built.
                            mCallback.onFailure(e);
                            break;
                        } catch (
                                IOException e
                                )

                        {
                            mCallback.onFailure(e);
                            break;
                        }

                    }
                    // Releases the parser, also after a parse error.
                    xml.close();

                }
            }
        }

        @Override
        protected void onPostExecute(String htmlDoc) {
            super.onPostExecute(htmlDoc);

            if (htmlDoc == null){
                mCallback.onFailure(null);
            } else {
                mCallback.onSuccess(htmlDoc);
            }
        }
    }
}
