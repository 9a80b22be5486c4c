/*
 * Holds one license entry read from XML: its name, title and disclaimer, plus the index of its
 * description text in the manager's shared description list. equals and hashCode cover only the
 * three strings, which lets the manager skip repeated entries. usesIdenticalLicense compares the
 * description index and disclaimer instead.
 */
package de.evrirel.sdk.license;

import java.util.Objects;

public class LicenseElement {
    /**
     * Defaults to 0, so an entry without a Description tag counts as having the first description;
     * the parser sets -1 for an empty tag.
     */
    private int mDescriptionID;
    private String mName;
    private String mTitle;
    private String mDisclaimer;

    public LicenseElement() {
    }

    public LicenseElement(String name, String title) {
        mName = name;
        mTitle = title;
    }

    public int getDescriptionID() {
        return mDescriptionID;
    }

    public void setDescriptionID(int descriptionID) {
        mDescriptionID = descriptionID;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDisclaimer() {
        return mDisclaimer;
    }

    public void setDisclaimer(String disclaimer) {
        mDisclaimer = disclaimer;
    }

    @Override
    public boolean equals(Object obj){
        if (!(obj instanceof LicenseElement)){
            return false;
        }
        LicenseElement element = (LicenseElement) obj;
        // Fields that are not set (null) are equal only to unset ones.
        if (!(Objects.equals(element.getName(), this.mName)
                && Objects.equals(element.getTitle(), this.mTitle)
                && Objects.equals(element.getDisclaimer(), this.mDisclaimer))){
            return false;
        }

        return true;

    }

    @Override
    public int hashCode(){
        // Uses the three strings that equals compares, so equal entries hash alike; any of them
        // may be unset.
        return Objects.hashCode(mName) * 31 + (Objects.hashCode(mTitle) * 31 + Objects.hashCode(mDisclaimer));
    }

    /**
     * Ignores name and title: two entries with the same description text and disclaimer match
     * here, even though equals says they differ.
     */
    public boolean usesIdenticalLicense(LicenseElement element){
        return (element.getDescriptionID() == this.getDescriptionID() && Objects.equals(element.getDisclaimer(), this.mDisclaimer));
    }
}
