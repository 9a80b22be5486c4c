package de.evrirel.sdk.license;

/**
 * One third-party license entry read from an XML resource. The description is stored as an index
 * into a shared list of description texts rather than as text.
 */
public class LicenseElement {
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
        if (!(element.getName().equals(this.mName)
                && element.getTitle().equals(this.mTitle)
                && element.getDisclaimer().equals(this.mDisclaimer))){
            return false;
        }

        return true;

    }

    @Override
    public int hashCode(){
        // Mixes the description index in as well as the three strings, so all of them must be set
        // before hashing.
        return mName.hashCode() * 31 + (mTitle.hashCode() * 31 + (mDescriptionID * 31 + mDisclaimer.hashCode()));
    }

    /**
     * True when both entries point at the same description text and carry the same disclaimer,
     * whatever their names and titles are.
     */
    public boolean usesIdenticalLicense(LicenseElement element){
        return (element.getDescriptionID() == this.getDescriptionID() && element.getDisclaimer().equals(this.mDisclaimer));
    }
}
