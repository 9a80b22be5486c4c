/*
 * Collects the texts, button labels, dialog tags, style and theme for an action dialog through
 * chained setters, then hands itself to the ActionDialog constructor in build. Each text is kept
 * in two separate fields, a String form and an int form, and the builder never chooses between
 * them, so setting both keeps both. Setters only store a value and return this, so calls can come
 * in any order and a repeated call overwrites the earlier value.
 */
package de.evrirel.sdk.userinterface.dialog;

import de.evrirel.sdk.userinterface.dialog.fragment.ActionDialog;

/**
 * This class uses the builder pattern (design pattern) to build an instance of an {@link de.evrirel.sdk.userinterface.dialog.fragment.ActionDialog}
 *
 */
public class ActionDialogBuilder {

    // Title (title label)
    private String mTitleAsString;
    /**
     * Stays 0 when title(int) is never called, the same default as every int field here; the
     * String fields stay null instead.
     */
    private int mTitleAsInteger;

    // Message (content)
    private String mMessageAsString;
    private int mMessageAsInteger;

    // Action button 1 (button 1 label)
    private String mActionButtonLabel1AsString;
    private int mActionButtonLabel1AsInteger;

    // Action button 2 (button 2 label)
    private String mActionButtonLabel2AsString;
    /**
     * Label for the second action button, the one linked by the field comments to
     * mDialogTag2AsString below.
     */
    private int mActionButtonLabel2AsInteger;

    // Cancel button (button label)
    private String mCancelButtonLabelAsString;
    /**
     * The cancel label is stored apart from the two action labels, so it can be set while neither
     * action label is set.
     */
    private int mCancelButtonLabelAsInteger;

    // Tag of the dialog which is shown when action button 1 is clicked
    private String mDialogTag1AsString;

    // Tag of the dialog which is shown when action button 2 is clicked
    private String mDialogTag2AsString;

    // Style which is used using the dialog
    private int mStyleResourceId;

    // Theme which is used using the dialog
    private int mThemeResourceId;


    /**
     * Returns this same builder rather than a copy, which is what lets calls chain, as in new
     * ActionDialogBuilder().title("A").message("B").
     */
    public ActionDialogBuilder title(String title){
        mTitleAsString = title;
        return this;
    }

    /**
     * Writes only the int field; a String title set earlier stays in mTitleAsString, so
     * title("A").title(5) leaves both "A" and 5 in place.
     */
    public ActionDialogBuilder title(int title){
        mTitleAsInteger = title;
        return this;
    }

    public ActionDialogBuilder message(String message){
        mMessageAsString = message;
        return this;
    }

    public ActionDialogBuilder message(int message){
        mMessageAsInteger = message;
        return this;
    }

    public ActionDialogBuilder actionButtonLabel1(String actionButtonLabel1){
        mActionButtonLabel1AsString = actionButtonLabel1;
        return this;
    }

    public ActionDialogBuilder actionButtonLabel1(int actionButtonLabel1){
        mActionButtonLabel1AsInteger = actionButtonLabel1;
        return this;
    }

    public ActionDialogBuilder actionButtonLabel2(String actionButtonLabel2){
        mActionButtonLabel2AsString = actionButtonLabel2;
        return this;
    }

    public ActionDialogBuilder actionButtonLabel2(int actionButtonLabel2){
        mActionButtonLabel2AsInteger = actionButtonLabel2;
        return this;
    }

    public ActionDialogBuilder cancelButtonLabel(String cancelButtonLabel){
        mCancelButtonLabelAsString = cancelButtonLabel;
        return this;
    }

    public ActionDialogBuilder cancelButtonLabel(int cancelButtonLabel){
        mCancelButtonLabelAsInteger = cancelButtonLabel;
        return this;
    }

    public ActionDialogBuilder dialogTag1(String dialogTag1){
        mDialogTag1AsString = dialogTag1;
        return this;
    }

    public ActionDialogBuilder dialogTag2(String dialogTag2){
        mDialogTag2AsString = dialogTag2;
        return this;
    }

    /**
     * Stored as given with no check, so passing 0 gives the same result as never calling this.
     */
    public ActionDialogBuilder styleResourceId(int styleResourceId){
        mStyleResourceId = styleResourceId;
        return this;
    }

    public ActionDialogBuilder themeResourceId(int themeResourceId){
        mThemeResourceId = themeResourceId;
        return this;
    }

    /**
     * Each getter returns its stored value unchanged, including null or 0 for anything never set.
     */
    public String getTitleAsString(){
        return mTitleAsString;
    }

    public int getTitleAsInteger(){
        return mTitleAsInteger;
    }

    public String getMessageAsString(){
        return mMessageAsString;
    }

    public int getMessageAsInteger(){
        return mMessageAsInteger;
    }

    public String getActionButtonLabel1AsString(){
        return mActionButtonLabel1AsString;
    }

    public int getActionButtonLabel1AsInteger(){
        return mActionButtonLabel1AsInteger;
    }

    public String getActionButtonLabel2AsString(){
        return mActionButtonLabel2AsString;
    }

    public int getActionButtonLabel2AsInteger(){
        return mActionButtonLabel2AsInteger;
    }

    public String getCancelButtonLabelAsString(){
        return mCancelButtonLabelAsString;
    }

    public int getCancelButtonLabelAsInteger(){
        return mCancelButtonLabelAsInteger;
    }

    public String getDialogTag1AsString(){
        return mDialogTag1AsString;
    }

    public String getDialogTag2AsString(){
        return mDialogTag2AsString;
    }

    public int getStyleResourceId(){
        return mStyleResourceId;
    }

    public int getThemeResourceId(){
        return mThemeResourceId;
    }

    /**
     * Passes this builder itself to the dialog, not a snapshot of its fields; each call creates a
     * new ActionDialog from the builder's current state.
     */
    public ActionDialog build(){
        return new ActionDialog(this);
    }
}
